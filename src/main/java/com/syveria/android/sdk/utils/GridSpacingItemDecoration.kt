/*
 * Item decoration that gives grid cells offsets, so every gap is spacing wide, and with
 * includeEdge the borders too.
 */
package com.syveria.android.sdk.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cells of a grid list evenly by [spacing] px, the outer edges too with [includeEdge].
 * Cells are placed through the GridLayoutManager's span lookup. A row of view type
 * [viewTypeDivider] that fills the whole width (a section header) is a divider and gets no
 * spacing unless [includeSingle].
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val viewTypeDivider: Int,
    private val includeSingle: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view whose item is gone or not yet bound has no adapter position and gets no offsets
        // from here.
        if (position == RecyclerView.NO_POSITION) return
        val lookup = (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup
        // Without a GridLayoutManager, every item is one span and the position alone gives its
        // cell.
        val spanSize = lookup?.getSpanSize(position) ?: 1
        if (spanSize >= spanCount && !includeSingle && parent.adapter?.getItemViewType(position) == viewTypeDivider) return
        val column = lookup?.getSpanIndex(position, spanCount) ?: (position % spanCount)
        val row = lookup?.getSpanGroupIndex(position, spanCount) ?: (position / spanCount)
        val end = column + spanSize
        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30,
            // so every gap and border is 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = end * spacing / spanCount
            if (row == 0) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // With spanCount 3 and spacing 30, the columns get 0/20, 10/10 and 20/0: inner gaps of
            // 30 and no outer borders.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - end * spacing / spanCount
            // Later rows take the vertical gap above them, which leaves no top or bottom border.
            if (row > 0) outRect.top = spacing
        }
    }
}
