/*
 * Turns decoded QR text into a user action. launch opens web URLs in a viewing activity and shows
 * any other text in a dialog that offers to copy it. parse copies a stored scan's display contents
 * to the clipboard. It then opens URIs directly, or else shows a dialog with up to three buttons
 * taken from a result handler. A Realm listener keeps that dialog's text matched to the history
 * record until the dialog is dismissed.
 */
package com.sj.android.common

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.widget.Toast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.app_config.Mylog
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.URIParsedResult
import com.sj.android.R
import com.sj.android.zxing_tool.result.ResultHandlerFactory
import com.sj.android.zxing_tool.result.supplement.SupplementalInfoRetriever
import com.sj.localdb.model.DBScanHistory
import es.dmoral.toasty.Toasty
import io.realm.RealmChangeListener
import io.realm.RealmModel

class QRDataLauncher {
    /**
     * The last dialog shown by parse, so the change listener can update its text; null before the
     * first dialog.
     */
    var materialDialog: MaterialDialog? = null
    fun launch(a: Activity, text: String){
        // WEB_URL must match the whole text: "example.com" matches, while "hello world" goes to
        // the dialog branch.
        when(Patterns.WEB_URL.matcher(text).matches()){
            true -> {
                val intent = Intent(Intent.ACTION_VIEW)
                // URIParsedResult adds a scheme when none is given, so a bare host still becomes a
                // valid ACTION_VIEW target.
                intent.data = Uri.parse(URIParsedResult(text, null).uri)
                a.startActivity(intent)
            }
            false -> {
                MaterialDialog.Builder(a)
                        .content(text)
                        .positiveText(R.string.clipboard_copy_button)
                        .onPositive { dialog: MaterialDialog, which: DialogAction ->
                            val clipboard = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("qrcode_text", text)
                            clipboard.setPrimaryClip(clip)
                            Toasty.normal(a, a.resources.getString(R.string.clipboard_copy_message), Toast.LENGTH_LONG).show()
                        }
                        .negativeText(R.string.button_close)
                        .onNegative { dialog: MaterialDialog, which: DialogAction -> }
                        .show()
            }
        }
    }

    fun parse(a: Activity, dbScanHistory: DBScanHistory){
        val resultHandler = ResultHandlerFactory.makeResultHandler(a, dbScanHistory.result)
        val result = ResultParser.parseResult(dbScanHistory.result)
        val clipboard: ClipboardManager? = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("qrcode_text", resultHandler.displayContents)
        clipboard!!.setPrimaryClip(clip)
        Toasty.normal(a, a.resources.getString(R.string.clipboard_copy_message), Toast.LENGTH_LONG).show()
        // URI results open at once with no dialog; the cast depends on ResultParser classifying
        // the same text as a URIParsedResult.
        if (resultHandler.type === ParsedResultType.URI) {
            resultHandler.openURL((result as URIParsedResult).uri)
        } else {
            val materialDialogBuilder = MaterialDialog.Builder(a)
                    .content(dbScanHistory.displayAndDetails)
            // Handler buttons map in order: 0 to positive, 1 to neutral, 2 to negative. A handler
            // with two buttons gets no negative action.
            if (resultHandler.buttonCount > 0) {
                materialDialogBuilder.positiveText(resultHandler.getButtonText(0))
                materialDialogBuilder.onPositive { dialog: MaterialDialog, which: DialogAction -> resultHandler.handleButtonPress(0) }
            }
            if (resultHandler.buttonCount > 1) {
                materialDialogBuilder.neutralText(resultHandler.getButtonText(1))
                materialDialogBuilder.onNeutral { dialog: MaterialDialog, which: DialogAction -> resultHandler.handleButtonPress(1) }
            }
            if (resultHandler.buttonCount > 2) {
                materialDialogBuilder.negativeText(resultHandler.getButtonText(2))
                materialDialogBuilder.onNegative { dialog: MaterialDialog, which: DialogAction -> resultHandler.handleButtonPress(2) }
            }
            // The listener reads materialDialog when it fires, so updates go to whichever dialog
            // parse showed last.
            dbScanHistory.addChangeListener(RealmChangeListener<RealmModel> {
                Mylog.e("DBScanHistory", "resultHandler.displayContents:" + dbScanHistory.displayAndDetails)
                if(materialDialog != null)
                    materialDialog?.setContent(dbScanHistory.displayAndDetails)
            })
            // Removing the listeners on dismiss stops updates to a closed dialog; isValid skips a
            // record that has already been deleted.
            materialDialogBuilder.dismissListener { dialog ->
                if(dbScanHistory != null && dbScanHistory.isValid)
                    dbScanHistory.removeAllChangeListeners()
            }
            materialDialog = materialDialogBuilder.show()
            // Called after materialDialog is assigned, so later record changes find the new dialog
            // to update.
            SupplementalInfoRetriever.maybeInvokeRetrieval(resultHandler.result, a)
        }

    }

}
