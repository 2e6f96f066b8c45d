/*
 * Feeds a RecyclerView from Realm scan-history results. Each row binds the color scheme and takes
 * its title from the result type of the handler that ResultHandlerFactory builds from the stored
 * raw result. It also shows the stored display text and reports taps through itemClickListener.
 */
package com.sj.android.views

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.sj.android.common.AppColor
import com.sj.android.databinding.AdapterHistoryBinding
import com.sj.android.widget.theme.IconImageView
import com.sj.android.zxing_tool.result.ResultHandlerFactory
import com.sj.localdb.model.DBScanHistory
import io.realm.RealmResults
import java.util.concurrent.TimeUnit

class HistoryAdapter(val activity: Activity,
                     var appColor: AppColor,
                     val items: RealmResults<DBScanHistory>,
                     var itemClickListener: (DBScanHistory) -> Unit)
    : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {


    class ViewHolder(
            var mBinding: AdapterHistoryBinding)
        : RecyclerView.ViewHolder(mBinding.root) {

        val iv_icon: IconImageView = mBinding.ivIcon
        val tv_title: TextView = mBinding.tvTitle
        val tv_sub: TextView = mBinding.tvSub

        fun bind(activity: Activity,appColor: AppColor,
                 dbScanHistory: DBScanHistory, itemClickListener: (DBScanHistory) -> Unit) {

            with(mBinding) {
                this.appColor = appColor
                // Applies the color binding now instead of at the next frame, so the row is
                // colored before it is measured and drawn.
                executePendingBindings()
            }
            // The handler is rebuilt on every bind just to read its type for the title.
            val parsedResult = ResultHandlerFactory.makeResultHandler(activity, dbScanHistory.result)

            tv_title.setText(parsedResult.type.toString())
            tv_sub.text = dbScanHistory.displayAndDetails

            // Only the first tap in each one-second window reaches the listener.
            RxView.clicks(mBinding.root)
                    .map(VoidToUnit)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        itemClickListener.invoke(dbScanHistory)
                    }
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
            holder.bind(activity,appColor,items.get(position)!!, itemClickListener)


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(AdapterHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
