package com.sj.android.mock

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sj.android.R

/**
 * The gallery_gap between the cells of a grid of spanCount columns; a row that spans the whole grid
 * gets none.
 */
class MarginDecoration(context: Context, val spanCount: Int) : RecyclerView.ItemDecoration() {

    private val gap = context.resources.getDimensionPixelSize(R.dimen.gallery_gap)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Works only under a GridLayoutManager; any other layout manager fails this cast.
        val lp = view.layoutParams as GridLayoutManager.LayoutParams
        // Full-width rows get no offsets, not even the bottom gap.
        if (lp.spanSize == spanCount) return
        val column = lp.spanIndex
        // Each row holds spanCount - 1 gaps, shared out so that every cell keeps the same width.
        outRect.left = column * gap / spanCount
        // With spanCount 3 and a gap of 30, the columns get left/right offsets of 0/20, 10/10 and
        // 20/0.
        outRect.right = gap - (column + 1) * gap / spanCount
        outRect.bottom = gap
    }
}
