/*
 * Hosts the three tab fragments in a ViewPager, and the tab views switch pages by their index. One
 * Realm instance is opened when the activity is constructed, serves the scan-history lookups and
 * is closed in onDestroy. A finished scan returns through onActivityResult. The result intent
 * carries a return type and, for data, the id of a DBScanHistory row, which is read from that
 * Realm and handed to executeQRData.
 */
package com.sj.android

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.sj.android.app_pref.PrefAppSetting
import com.sj.android.views.DashboardFragment
import com.sj.android.views.HistoryFragment
import com.sj.android.views.SettingFragment
import com.sj.localdb.model.DBScanHistory
import io.realm.Realm

/**
 * The launcher: a toolbar and three tabs, Dashboard, History and Setting. It opens the scanner at start
 * when fastScan is on, and shows the scan that the scanner returns.
 */
class MainActivity : BaseActivity() {

    /**
     * True from the moment the pager starts dragging or settling until it is idle again.
     */
    var isTabAnimating = false
    private val realm: Realm = Realm.getDefaultInstance()

    override fun getActivityName(): String {
        return MainActivity::class.java.simpleName
    }

    override fun getToolBar(): View {
        return findViewById<Toolbar>(R.id.toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
        makeGradientBg()

        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = 3

            override fun getItem(position: Int): Fragment = when (position) {
                0 -> DashboardFragment()
                1 -> HistoryFragment()
                else -> SettingFragment()
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                isTabAnimating = state != ViewPager.SCROLL_STATE_IDLE
            }
        })
        // A tab's position in this list is the page it selects, matching getItem: tab_history sets
        // page 1.
        listOf(R.id.tab_dashboard, R.id.tab_history, R.id.tab_setting).forEachIndexed { i, id ->
            findViewById<View>(id).setOnClickListener { pager.currentItem = i }
        }

        // savedInstanceState is null only on a fresh start, so the scanner does not reopen when
        // the activity is recreated, for example on rotation.
        if (savedInstanceState == null && PrefAppSetting.getAppSetting(this).fastScan)
            QRScannerActivityLauncher().launch(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val launcher = QRScannerActivityLauncher()
        // Results of other requests, cancelled scans and intents without data are ignored.
        if (requestCode != launcher.requestCode || resultCode != RESULT_OK || data == null) return
        // A missing return type reads as -1, which matches neither branch; when get yields no row,
        // nothing is shown.
        when (data.getIntExtra(launcher.returnType, -1)) {
            QRScannerActivityLauncher.ReturnType().data ->
                DBScanHistory.get(realm, data.getLongExtra(launcher.returnHistoryId, -1))?.let { executeQRData(it) }
            QRScannerActivityLauncher.ReturnType().relaunch -> launcher.launch(this)
        }
    }

    override fun onDestroy() {
        realm.close()
        super.onDestroy()
    }
}
