package com.sj.localdb;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Brings an older Realm file up to schema 2, which added the supplemental details of a scan.
 */
public class AppRealmMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Only files older than schema 2 lack the details column; a file already at 2 is left as
        // it is.
        if (oldVersion < 2) {
            realm.getSchema().get("DBScanHistory").addField("details", String.class);
        }
    }
}
