/*
 * Shows the stored scan history as a list that is rebuilt on every onStart and torn down on every
 * onStop. makeList opens or reopens the fragment's Realm, waits briefly (longer while the host's
 * tab animation runs), then loads the records and wires the RecyclerView's divider, scroll shadow
 * and adapter on the main thread. A delete action in the options menu asks for confirmation, and
 * deleteAll then removes every record on an IO thread and calls clearList followed by makeList.
 * clearList disposes the pending load, detaches the listener and adapter and closes the Realm, so
 * makeList must run afterwards to reopen one.
 */
package com.sj.android.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.example.app_config.Mylog
import com.jakewharton.rxbinding2.view.RxView
import com.sj.android.BaseActivity
import com.sj.android.MainActivity
import com.sj.android.R
import com.sj.android.widget.ShadowView
import com.sj.android.widget.SimpleDividerItemDecoration
import com.sj.localdb.model.DBScanHistory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import java.util.concurrent.TimeUnit

class HistoryFragment : BaseFragment() {

    override fun getTAG(): String {
        return HistoryFragment::class.java.simpleName
    }

    var adapter: HistoryAdapter? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_history, menu)
        val deleteItem = menu.findItem(R.id.delete)
        // The menu can be created more than once, so the previous click subscription is disposed
        // first and only one subscription stays active.
        disposableDelete?.let { i ->
            if (!i.isDisposed) i.dispose()
        }
        // throttleFirst passes a click and then drops any others for 200 ms, so taps at 0 and 150
        // ms open one dialog.
        disposableDelete = RxView.clicks(deleteItem.actionView)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe {

                val dialog = MaterialDialog.Builder(context!!)
                val msg = String.format(getString(R.string.msg_sure), getString(R.string.app_name))
                dialog.title(msg)
                    .positiveText(R.string.button_ok)
                    .onPositive { _, _ ->
                        deleteAll()
                    }.negativeText(R.string.button_cancel)
                    .onNegative { _, _ -> }
                    .show()
            }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_list, container, false)
        // Without this call onCreateOptionsMenu is not invoked and the delete item never appears.
        setHasOptionsMenu(true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun onStart() {
        super.onStart()
        // The list is rebuilt here because onStop clears it and closes the Realm.
        makeList()
    }

    var mOnScrollListener: RecyclerView.OnScrollListener? = null

    var disposableDelete: Disposable? = null

    fun makeList() {

        // A new instance is fetched when there is none or when clearList has closed it; an open
        // instance is reused.
        if (realm != null) {
            if (realm?.isClosed!!)
                realm = Realm.getDefaultInstance()
        } else realm = Realm.getDefaultInstance()

        // wait longer while the tab switch animation is running
        var delay: Long = 1L
        // The delay is 1 ms normally and 300 ms during a tab animation; the cast requires the host
        // to be a MainActivity.
        if ((activity as MainActivity).isTabAnimating)
            delay = 300

        Mylog.e(getTAG(),"delay:$delay")
        // The delay moves emission off the main thread, so observeOn returns to the main thread
        // before the query runs with the Realm obtained there in onStart.
        single = Single.just(true)
                .delay(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { DBScanHistory.getAllSingle(realm, System.currentTimeMillis()) }
                .subscribe({ realmList ->

                    if (requireView().findViewById<RecyclerView>(R.id.recycler_view).itemDecorationCount == 0)
                        // The same RecyclerView survives stop/start cycles, so a divider is added
                        // only when it has none; otherwise dividers would stack.
                        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
                                SimpleDividerItemDecoration(activity)
                        )
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)

                    // A new listener is made on each load and kept in the field so clearList can
                    // remove exactly this one.
                    mOnScrollListener = object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)
                            // The shadow's alpha follows the list's vertical scroll offset in
                            // pixels.
                            setAlphaListShadow(requireView().findViewById<ShadowView>(R.id.v_scroll_shadow), requireView().findViewById<RecyclerView>(R.id.recycler_view).computeVerticalScrollOffset().toFloat())
                        }
                    }
                    mOnScrollListener?.let {
                        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(it)
                    }
                    // Tapping an item hands its data to the host activity's executeQRData.
                    val adapter = HistoryAdapter(activity!!,
                            getAppColor(),realmList,{(activity as BaseActivity).executeQRData(it)})
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

                    // An empty result shows the no-data placeholder inside v_container.
                    if (realmList.size == 0) {
                        showNoDataView((activity as BaseActivity),requireView().findViewById<ConstraintLayout>(R.id.v_container),R.drawable.outline_info_white_24,R.string.no_list)
                    }
                }, {
                    it.printStackTrace()
                })
    }

    fun clearList() {
        // Disposing a pending load stops its callback from touching the view after the fragment
        // has stopped.
        single?.let { s ->
            if (!s.isDisposed)
                s.dispose()
        }

        if (mOnScrollListener != null)
            requireView().findViewById<RecyclerView>(R.id.recycler_view).removeOnScrollListener(mOnScrollListener!!)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = null
        adapter = null

        if (realm != null) {
            if (!realm?.isClosed!!)
                realm?.close()
        }
    }

    var realm: Realm? = null
    var single: Disposable? = null

    fun deleteAll() {
        // DBScanHistory.deleteAll runs on the IO thread, and the returned Single switches to the
        // main thread so the refresh below can touch views.
        Single.just(true).subscribeOn(Schedulers.io())
                .flatMap { DBScanHistory.deleteAll()
                    return@flatMap Single.just(true)
                            .observeOn(AndroidSchedulers.mainThread())
                }
                .subscribe({

                    // Order matters: clearList closes the Realm and makeList reopens it before
                    // reloading.
                    clearList()
                    makeList()
                }, {

                })

    }

    override fun onStop() {
        super.onStop()
        clearList()
    }

    override fun onDestroy() {
        // The delete-click subscription is kept until destroy because the menu outlives stop/start
        // cycles.
        disposableDelete?.let { i ->
            if (!i.isDisposed) i.dispose()
        }
        super.onDestroy()
    }
}
