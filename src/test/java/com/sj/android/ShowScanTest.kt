/*
 * Checks what MainActivity does with a stored scan, and how the result handlers turn each kind of
 * code into an intent. Every test starts from an empty history with fast scan off, so building the
 * activity starts no scanner and the shadow's queue holds only what the test triggers. show stores
 * a scan and passes the row read back from Realm to executeQRData, while the launcher and the
 * handlers are called directly. The book lookup is served by a local HttpServer whose address is
 * set through a system property, and @After clears that property again.
 */
package com.sj.android

import android.app.SearchManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.provider.ContactsContract
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.sj.android.app_pref.PrefAppSetting
import com.sj.android.app_pref.model.PAppSetting
import com.sj.android.common.QRDataLauncher
import com.sj.android.zxing_tool.result.ResultHandlerFactory
import com.sj.android.zxing_tool.result.supplement.SupplementalInfoRetriever
import com.sj.localdb.model.DBScanHistory
import com.sun.net.httpserver.HttpServer
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ShowScanTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned in start before each test, so every test gets its own activity.
     */
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        DBScanHistory.deleteAll()
        // Fast scan off keeps the scanner intent out of the shadow's started-activity queue, which
        // the tests read.
        PrefAppSetting.setAppSetting(app, PAppSetting(false))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun resetBooksApi() {
        // Without this, later tests would keep sending book lookups to this test's stopped server.
        System.clearProperty(SupplementalInfoRetriever.BOOKS_API_PROPERTY)
    }

    private fun show(text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE) =
        activity.executeQRData(DBScanHistory.get(Realm.getDefaultInstance(), storeScan(text, format)))

    private fun clipboardText() =
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    @Test
    fun urlScanIsCopiedAndOpenedInTheBrowser() {
        show("https://example.com/page")
        assertEquals("https://example.com/page", clipboardText())
        // A URL is both copied with a toast and opened, not only one of the two.
        assertEquals(app.getString(R.string.clipboard_copy_message), ShadowToast.getTextOfLatestToast())
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.com/page", browser.dataString)
    }

    @Test
    fun phoneScanShowsADialogWhoseButtonDials() {
        show("tel:+15551234567")
        val dialog = latestDialog()
        assertEquals("+15551234567", dialog.contentView!!.text.toString())
        assertEquals(app.getString(R.string.button_dial), dialog.getActionButton(DialogAction.POSITIVE).text.toString())
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+15551234567", dial.dataString)
    }

    @Test
    fun isbnScanDialogGainsTheBookFromTheLookup() {
        // Port 0 lets the system choose a free port, which is read back from server.address below.
        // A backlog of 0 means the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        var query: String? = null
        // Records the query string of the request and answers with one volume that has a title and
        // two authors, sending the body length as Content-Length.
        server.createContext("/volumes") { exchange ->
            query = exchange.requestURI.query
            val body = """{"items":[{"volumeInfo":{"title":"The Book","authors":["A. Writer","B. Author"]}}]}"""
                .toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            System.setProperty(SupplementalInfoRetriever.BOOKS_API_PROPERTY,
                "http://127.0.0.1:${server.address.port}/volumes")
            show("9780306406157", BarcodeFormat.EAN_13)
            val dialog = latestDialog()
            // The lookup runs off the main thread, so the test waits until the book title has
            // reached the dialog text.
            idleUntil { dialog.contentView!!.text.contains("The Book") }
            // Expected text is the scanned ISBN, then the title, then the authors joined by ", ",
            // each on its own line after the number.
            assertEquals("9780306406157\nThe Book\nA. Writer, B. Author", dialog.contentView!!.text.toString())
            // The request must ask for the scanned number as an isbn: query.
            assertEquals("q=isbn:9780306406157", query)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun launchCopiesPlainTextAndOpensAWebAddress() {
        QRDataLauncher().launch(activity, "just some words")
        // Plain text gets a dialog first, and only its POSITIVE button copies the words and shows
        // the toast.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals("just some words", clipboardText())
        assertEquals(app.getString(R.string.clipboard_copy_message), ShadowToast.getTextOfLatestToast())

        QRDataLauncher().launch(activity, "https://example.com")
        assertEquals("https://example.com", shadowOf(activity).nextStartedActivity.dataString)
        QRDataLauncher().launch(activity, "example.com")
        assertEquals("http://example.com", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun handlerOffersTheActionOfEachType() {
        // Builds a handler for a bare Result, with no raw bytes and no points, and checks that
        // button 0 carries the expected label, using the scanned text as the failure message. It
        // then presses that button and returns the intent it started.
        fun press(text: String, label: Int, format: BarcodeFormat = BarcodeFormat.QR_CODE): Intent {
            val handler = ResultHandlerFactory.makeResultHandler(activity, Result(text, null, null, format))
            assertEquals(text, app.getString(label), app.getString(handler.getButtonText(0)))
            handler.handleButtonPress(0)
            return shadowOf(activity).nextStartedActivity
        }

        press("mailto:someone@example.com", R.string.button_email).run {
            assertEquals(Intent.ACTION_SENDTO, action)
            assertEquals("mailto:someone@example.com", dataString)
        }
        press("smsto:+15550001111:hello", R.string.button_sms).run {
            assertEquals(Intent.ACTION_SENDTO, action)
            // The number stays in the smsto: data and the text after the second colon moves to the
            // sms_body extra.
            assertEquals("smsto:+15550001111", dataString)
            assertEquals("hello", getStringExtra("sms_body"))
        }
        press("geo:37.5,127.0", R.string.button_show_map).run {
            assertEquals(Intent.ACTION_VIEW, action)
            assertEquals("geo:37.5,127.0", dataString)
        }
        // Each MECARD field must land in its own contacts Insert extra.
        press("MECARD:N:Kim Min;TEL:+15552223333;EMAIL:kim@example.com;;", R.string.button_add_contact).run {
            assertEquals(ContactsContract.Intents.Insert.ACTION, action)
            assertEquals("Kim Min", getStringExtra(ContactsContract.Intents.Insert.NAME))
            assertEquals("+15552223333", getStringExtra(ContactsContract.Intents.Insert.PHONE))
            assertEquals("kim@example.com", getStringExtra(ContactsContract.Intents.Insert.EMAIL))
        }
        press("BEGIN:VEVENT\nSUMMARY:Meeting\nDTSTART:20261212T100000Z\nDTEND:20261212T110000Z\nEND:VEVENT",
            R.string.button_add_calendar).run {
            assertEquals(Intent.ACTION_INSERT, action)
            assertEquals(CalendarContract.Events.CONTENT_URI, data)
            assertEquals("Meeting", getStringExtra(CalendarContract.Events.TITLE))
            // DTSTART and DTEND are one hour apart, so the extras must differ by 3600000 ms. Only
            // the difference is checked, so the time zone the test runs in does not matter.
            assertEquals(3600000L, getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)
                    - getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        }
        press("https://example.com/x", R.string.button_open_browser).run {
            assertEquals(Intent.ACTION_VIEW, action)
            assertEquals("https://example.com/x", dataString)
        }
        // An EAN-13 starting 978, another EAN-13 and plain QR text must all get a web search whose
        // query is the scanned text.
        for ((text, format) in listOf("9780306406157" to BarcodeFormat.EAN_13,
                "4006381333931" to BarcodeFormat.EAN_13, "plain words" to BarcodeFormat.QR_CODE)) {
            press(text, R.string.button_web_search, format).run {
                assertEquals(Intent.ACTION_WEB_SEARCH, action)
                assertEquals(text, getStringExtra(SearchManager.QUERY))
            }
        }
    }
}
