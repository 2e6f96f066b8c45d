/*
 * Starts QRScannerActivity for a result and lets it finish with RESULT_OK and an Intent whose
 * returnType extra is 0 (a history id follows under returnHistoryId) or 1 (a relaunch is
 * requested). The receiver must check requestCode 1939 and read these same keys.
 */
package com.sj.android

import android.app.Activity
import android.content.Intent

class QRScannerActivityLauncher{
    val requestCode: Int = 1939
    val returnType: String = "returnType"
    val returnHistoryId: String = "returnHistoryId"

    /**
     * Each read creates a new instance, so the two codes work as fixed values.
     */
    class ReturnType{
        val data: Int = 0
        val relaunch: Int = 1
    }

    fun launch(context: Activity){
        val intent = Intent(context, QRScannerActivity::class.java)
        context.startActivityForResult(intent, requestCode)
    }

    fun finishWithReturn(a: Activity, historyId: Long){
        val intent = Intent()
        intent.putExtra(returnType, ReturnType().data)
        intent.putExtra(returnHistoryId, historyId)
        a.setResult(Activity.RESULT_OK, intent)
        a.finish()
    }

    fun finishAndRelaunch(a: Activity){
        val intent = Intent()
        intent.putExtra(returnType, ReturnType().relaunch)
        a.setResult(Activity.RESULT_OK, intent)
        a.finish()
    }
}
