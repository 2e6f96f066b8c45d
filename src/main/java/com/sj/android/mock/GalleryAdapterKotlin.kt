/*
 * RecyclerView adapter for the gallery grid: position 0 is a header with placeholder figures, and
 * every later position shows one URL loaded by Glide. Cell height is computed once at construction
 * from the screen width and the gallery_gap margin, then set on each item's root view when it is
 * bound. Item position p reads items[p - 1], which is why the count is one more than the list
 * size.
 */
package com.sj.android.mock

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.app_config.Mylog
import com.sj.android.R
import com.sj.android.network.GlideRequest
import com.sj.android.widget.drawable.ColorCircleDrawable

class GalleryAdapterKotlin
(val context: Context,
 var requestBuilder: GlideRequest<Drawable>,
 val items: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private val ITEM = 1
    private var HEADER = 0

    var mGridHeight3: Int = 0
    var mGridHeight4: Int = 0
    var mGridMargin: Int = 0


    fun refreshValue() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)

        // Width left after 2 gaps across 3 columns; a 1080 px screen with a 10 px gap gives (1080
        // - 20) / 3 = 353 px.
        mGridHeight3 = (size.x - mGridMargin * 2) / 3
        // Same for 4 columns with 3 gaps: (1080 - 30) / 4 = 262 px after integer division.
        mGridHeight4 = (size.x - mGridMargin * 3) / 4
    }

    init {
        val res = context.resources
        // The margin must be set before refreshValue, which reads it.
        mGridMargin = res.getDimensionPixelSize(R.dimen.gallery_gap)

        refreshValue()
    }

    // One extra position for the header row
    override fun getItemCount(): Int {
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) HEADER else ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        if (viewType == HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_gallery_header, parent, false)
            return HeaderViewHolder(view)

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_gallery, parent, false)
            return ItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is HeaderViewHolder) {

            // 0.5 dp is truncated to whole pixels: at density 3 it is 1.5, so 1 px; at density 1
            // it is 0.5, so 0.
            val border_w = getDp(0.5f).toInt()
            holder.v_user.setPadding(border_w, border_w, border_w, border_w)
            holder.v_user.setBackground(ColorCircleDrawable(ContextCompat.getColor(context, R.color.theme_light_line)))

            holder.tv_1.setText("1K")
            holder.tv_1_info.setText("1_fo")

            holder.tv_2.setText("2K")
            holder.tv_2_info.setText("2_fo")

            holder.tv_3.setText("3K")
            holder.tv_3_info.setText("3_fo")


        } else if (holder is ItemViewHolder) {
            // Height mGridHeight3 keeps each cell about as tall as a column is wide.
            val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    mGridHeight3
            )


            holder.rootView.setLayoutParams(params)

            requestBuilder
                    .clone()
                    .load(items[position - 1])
                    .centerCrop()
                    .dontAnimate()
                    .into(holder.imageView)
        } else {
            Mylog.e("", "no instance of viewholder found")
        }
    }

    // Converts dp to pixels using the current display density.
    fun getDp(base: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                base, context.resources.displayMetrics);
    }
}
