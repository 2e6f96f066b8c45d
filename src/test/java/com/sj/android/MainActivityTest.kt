/*
 * Drives MainActivity under Robolectric against the real Realm history and the stored app setting.
 * Each test clears the history first, stores the scans it needs through storeScan, then builds the
 * activity with start, so the fast-scan flag is already stored when the activity is created. Tab
 * switches go through openTab, which waits out the pager's scroll. List contents arrive
 * asynchronously, so checks wait with idleUntil. Started activities are read from the shadow's
 * queue, and each read takes that intent off the queue.
 */
package com.sj.android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.kyleduo.switchbutton.SwitchButton
import com.sj.android.app_pref.PrefAppSetting
import com.sj.android.app_pref.model.PAppSetting
import com.sj.localdb.model.DBScanHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Supplies the request code and the extra keys that the scanner's result intent must use.
     */
    private val launcher = QRScannerActivityLauncher()

    /**
     * DBScanHistory.deleteAll empties the default Realm, so scans stored by an earlier test cannot
     * show up in this test's list.
     */
    @Before
    fun clearHistory() = DBScanHistory.deleteAll()

    /**
     * The setting is written before buildActivity because setup runs create, start and resume at
     * once. With fastScan true the scanner is already started when this returns.
     */
    private fun start(fastScan: Boolean = false): MainActivity {
        PrefAppSetting.setAppSetting(app, PAppSetting(fastScan))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun openTab(activity: MainActivity, tab: Int) {
        activity.findViewById<View>(tab).performClick()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // Proves that the click really started a scroll, so the wait below cannot pass before the
        // pager has moved.
        assertTrue(activity.isTabAnimating)
        // Robolectric draws no frames, so the test runs the pager's scroll as each frame would.
        idleUntil { pager.computeScroll(); !activity.isTabAnimating }
    }

    private fun MainActivity.historyList() = findViewById<RecyclerView>(R.id.recycler_view)

    /**
     * Reads and removes the next started intent, so a second call checks a second launch.
     */
    private fun MainActivity.assertStartedScanner() =
        assertEquals(QRScannerActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)

    @Test
    fun startsWithThreeTabsAndDashboardOpensTheScanner() {
        val activity = start()
        // With fastScan false, nothing has been started by the time setup returns.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(listOf("Dashboard", "History", "Setting"),
            listOf(R.id.tab_dashboard, R.id.tab_history, R.id.tab_setting).map {
                activity.findViewById<TextView>(it).text.toString()
            })
        assertTrue(activity.getToolBar() is Toolbar)
        // The click goes to the v_content child, not to the btn_button wrapper.
        activity.findViewById<View>(R.id.btn_button).findViewById<View>(R.id.v_content).performClick()
        activity.assertStartedScanner()
    }

    @Test
    fun fastScanOpensTheScannerAtStart() {
        start(fastScan = true).assertStartedScanner()
    }

    @Test
    fun historyListsScansNewestFirstAndShowsATappedOne() {
        storeScan("first words")
        // insert stamps rows with System.currentTimeMillis and the list sorts by time, newest
        // first. Without the pause both rows could share one millisecond and come out in either
        // order.
        Thread.sleep(5)
        storeScan("https://example.com/second")
        val activity = start()
        openTab(activity, R.id.tab_history)
        idleUntil { activity.historyList().childCount == 2 }

        val rows = (0..1).map { activity.historyList().getChildAt(it) }
        // The newest scan, the URL, comes first, so the title order is the reverse of the storing
        // order.
        assertEquals(listOf("URI", "TEXT"), rows.map { it.findViewById<TextView>(R.id.tv_title).text.toString() })
        assertEquals(listOf("https://example.com/second", "first words"),
            rows.map { it.findViewById<TextView>(R.id.tv_sub).text.toString() })
        // The empty placeholder must be absent while the list has rows.
        assertNull(activity.findViewById(R.id.v_empty_root))

        // The first row is the URL scan, so tapping it must open that address with ACTION_VIEW.
        rows[0].performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.com/second", browser.dataString)
    }

    @Test
    fun emptyHistoryShowsThePlaceholder() {
        val activity = start()
        openTab(activity, R.id.tab_history)
        idleUntil { activity.findViewById<View>(R.id.v_empty_root) != null }
        assertEquals(app.getString(R.string.no_list),
            activity.findViewById<TextView>(R.id.tv_emptyMessage).text.toString())
    }

    @Test
    fun deleteAsksFirstAndOkEmptiesTheList() {
        storeScan("one")
        storeScan("two")
        val activity = start()
        openTab(activity, R.id.tab_history)
        idleUntil { activity.historyList().childCount == 2 }
        // The click goes to the menu item's actionView, because a performClick on the MenuItem
        // itself does not exist.
        val delete = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.delete).actionView!!

        delete.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        // A condition that is already true runs the looper for one 10 ms step, so work posted by
        // the NEGATIVE button gets a chance to run before the count is checked.
        idleUntil { true }
        assertEquals(2, activity.historyList().adapter!!.itemCount)

        // idleUntil moves only the looper's clock forward. This sleep lets 250 ms of wall-clock
        // time pass before the second press.
        Thread.sleep(250)
        delete.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        idleUntil { activity.findViewById<View>(R.id.v_empty_root) != null }
        assertEquals(0, activity.historyList().adapter!!.itemCount)
    }

    @Test
    fun settingRowFlipsAndStoresFastScan() {
        val activity = start()
        openTab(activity, R.id.tab_setting)
        val switch = activity.findViewById<SwitchButton>(R.id.sb_start_scan)
        // Unchecked because start stored fastScan as false.
        assertFalse(switch.isChecked)
        // A thumb of 20dp in a track wider than it is high, not a dot of a few pixels.
        assertTrue(switch.height >= 20 * app.resources.displayMetrics.density && switch.width > switch.height)

        // Tapping the row, not the switch itself, must flip the switch and write the new value
        // into the stored setting.
        activity.findViewById<View>(R.id.v_start_scan).performClick()
        assertTrue(switch.isChecked)
        assertTrue(PrefAppSetting.getAppSetting(app).fastScan)
    }

    @Test
    fun scannerResultShowsItsRowAndRelaunchOpensTheScannerAgain() {
        val id = storeScan("tel:+15551234567")
        val activity = start(fastScan = true)
        // The scanner has to be started for a result with the launcher's request code, or
        // receiveResult below would not reach the activity's handler.
        val scanner = shadowOf(activity).nextStartedActivityForResult
        assertEquals(launcher.requestCode, scanner.requestCode)

        // Simulates the scanner returning the data type and a stored row's id. The dialog must
        // then show that row's contents, which storeScan took from the parser's display text.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK,
            Intent().putExtra(launcher.returnType, QRScannerActivityLauncher.ReturnType().data)
                .putExtra(launcher.returnHistoryId, id))
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertNotNull(dialog)
        assertEquals("+15551234567", dialog.contentView!!.text.toString())

        // The same scanner intent comes back with the relaunch type, and that must start the
        // scanner once more.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK,
            Intent().putExtra(launcher.returnType, QRScannerActivityLauncher.ReturnType().relaunch))
        activity.assertStartedScanner()
    }
}
