/* Stand-in for Realm Java's RealmMigration (see Realm); the in-memory store never holds an older schema. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
