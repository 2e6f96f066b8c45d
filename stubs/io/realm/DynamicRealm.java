/* Stand-in for Realm Java's DynamicRealm, handed to a RealmMigration (see Realm). */
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
