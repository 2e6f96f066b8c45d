package com.sj.localdb;

import com.sj.localdb.model.DBScanHistory;

import io.realm.annotations.RealmModule;

/**
 * The library's models, registered beside the app's default module in one Realm file.
 */
@RealmModule(library = true, classes = {DBScanHistory.class})
public class LibRealmModule {
}
