/* Stand-in for Realm Java's RealmModel (see Realm). */
package io.realm;

public interface RealmModel {
}
