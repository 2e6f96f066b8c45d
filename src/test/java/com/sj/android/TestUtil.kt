package com.sj.android

import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import com.sj.localdb.model.DBScanHistory
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, its clock going on, until the condition holds while background threads do their part. */
fun idleUntil(condition: () -> Boolean) {
    // Five seconds of wall time bound the wait; a condition that never holds fails with "timed
    // out".
    val end = System.currentTimeMillis() + 5000
    while (true) {
        // Each pass moves the looper clock 10 ms so delayed posts fire, and the sleep gives other
        // threads real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** Stores a scan as the scanner does, and returns its id. */
fun storeScan(text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): Long {
    val result = Result(text, null, null, format)
    return DBScanHistory.insert(result, ResultParser.parseResult(result).displayResult)
}
