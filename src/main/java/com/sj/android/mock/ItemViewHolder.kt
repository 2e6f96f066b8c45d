/*
 * Holds one grid cell's image view and its RelativeLayout root, whose height the adapter sets to
 * mGridHeight3 on each bind.
 */
package com.sj.android.mock

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.sj.android.R

class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.img)
    val rootView: RelativeLayout = view.findViewById(R.id.v_box)

}
