/*
 * Holds the gallery header's views, looked up once by id when the holder is created, so the
 * adapter's bind can pad and colour v_user and fill three number and label text pairs. A missing
 * id fails when the holder is constructed.
 */
package com.sj.android.mock

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sj.android.R

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val v_user: RelativeLayout = view.findViewById(R.id.v_user)
    val iv_user: ImageView = view.findViewById(R.id.iv_user)

    val tv_1: TextView = view.findViewById(R.id.tv_1)
    val tv_1_info: TextView = view.findViewById(R.id.tv_1_info)

    val tv_2: TextView = view.findViewById(R.id.tv_2)
    val tv_2_info: TextView = view.findViewById(R.id.tv_2_info)

    val tv_3: TextView = view.findViewById(R.id.tv_3)
    val tv_3_info: TextView = view.findViewById(R.id.tv_3_info)
}
