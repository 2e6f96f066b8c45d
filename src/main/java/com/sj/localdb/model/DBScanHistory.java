package com.sj.localdb.model;

import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * One stored scan: the scanned text and its format, the contents shown for it, supplemental details
 * found later, and the time of the scan.
 */
public class DBScanHistory extends RealmObject {
    private long id;
    private String text;
    private String format;
    private String contents;
    private String details;
    private long time;

    /**
     * Stores the scan in its own Realm and returns the new row's id.
     */
    public static long insert(Result result, String contents) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // The next id is the largest plus one, read inside the write transaction so two
            // inserts cannot take the same id: empty table gives 1, max 7 gives 8. Ids restart at
            // 1 after deleteAll.
            Number maxId = realm.where(DBScanHistory.class).max("id");
            DBScanHistory row = new DBScanHistory();
            row.id = maxId == null ? 1 : maxId.longValue() + 1;
            row.text = result.getText();
            row.format = result.getBarcodeFormat().name();
            row.contents = contents;
            row.time = System.currentTimeMillis();
            // The row itself stays unmanaged, so its id can still be read after the Realm closes.
            realm.copyToRealm(row);
            realm.commitTransaction();
            return row.id;
        } finally {
            // Closing on every path releases this instance, since each getDefaultInstance call
            // must be matched by a close.
            realm.close();
        }
    }

    /**
     * The scans made up to time, newest first, as live results of the given Realm.
     */
    public static Single<RealmResults<DBScanHistory>> getAllSingle(Realm realm, long time) {
        // findAll runs at once; the results belong to the given Realm's thread and are usable only
        // while that Realm stays open.
        return Single.just(realm.where(DBScanHistory.class)
                .lessThanOrEqualTo("time", time)
                .sort("time", Sort.DESCENDING)
                .findAll());
    }

    /**
     * Null when no row has this id.
     */
    public static DBScanHistory get(Realm realm, long id) {
        return realm.where(DBScanHistory.class).equalTo("id", id).findFirst();
    }

    /**
     * Stores details for every scan of the given text; usable on a background thread.
     */
    public static void setDetails(String text, String details) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Every row with the same text gets the details, so repeat scans of one code share
            // them; with no match nothing changes.
            for (DBScanHistory row : realm.where(DBScanHistory.class).equalTo("text", text).findAll()) {
                row.details = details;
            }
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes every scan in its own Realm; usable on a background thread.
     */
    public static void deleteAll() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.delete(DBScanHistory.class);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public Result getResult() {
        // Only text and format are stored, so the result has no raw bytes or points. format must
        // be a BarcodeFormat name, as insert stores it, or valueOf throws.
        return new Result(text, null, null, BarcodeFormat.valueOf(format));
    }

    public String getDisplayAndDetails() {
        // Null or empty details show the contents alone; contents "9780306406157" with details
        // "The Book" give two lines.
        return TextUtils.isEmpty(details) ? contents : contents + "\n" + details;
    }
}
