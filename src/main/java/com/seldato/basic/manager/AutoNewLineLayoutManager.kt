/*
 * Lays out every RecyclerView item from left to right and wraps to a new row when the next item's
 * width plus margins would pass the RecyclerView's width. Each pass scraps the current views and
 * places all positions again from the top. Each row is as tall as its tallest item including
 * margins.
 */
package com.seldato.basic.manager

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView LayoutManager 封装
 */
class AutoNewLineLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Example with width 300 and no margins, for items of 120x40, 120x50 and 100x30: the first two
     * fit at x 0 and x 120, which leaves offsetX at 240 and lineMaxHeight at 50. The third would
     * need 340, so it starts a new row at x 0, y 50, and offsetX becomes 100.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {

        // 在layout之前，将所有的子View先Detach掉，放入到Scrap缓存中
        detachAndScrapAttachedViews(recycler!!)

        val width = width
        val itemCount = itemCount
        if (itemCount > 0) {

            //当前横向偏移值
            var offsetX = 0
            //累加的下一行的偏移数值
            var offsetLine = 0

            //记录每行之间最大的那个itemview的高度
            var lineMaxHeight = 0

            (0 until itemCount).forEach { i ->
                val view = recycler.getViewForPosition(i)
                addView(view)
                measureChildWithMargins(view, 0, 0)

                //宽度
                val viewWidth = getDecoratedMeasuredWidth(view)
                //高度
                val viewHeight = getDecoratedMeasuredHeight(view)

                //左上右下
                val lp = view.layoutParams as ViewGroup.MarginLayoutParams
                val viewLeftMargin = lp.leftMargin
                val viewRightMargin = lp.rightMargin
                val viewTopMargin = lp.topMargin
                val viewBottomMargin = lp.bottomMargin

                val itemWidth = viewWidth + viewLeftMargin + viewRightMargin
                val itemHeight = viewHeight + viewTopMargin + viewBottomMargin

                //如果横向的偏移值+item的宽度超过最大的值，需要换行了
                if (offsetX + itemWidth <= width) {
                    layoutDecorated(
                        view, offsetX + viewLeftMargin,
                        offsetLine + viewTopMargin, offsetX + viewLeftMargin + viewWidth,
                        offsetLine + viewTopMargin + viewHeight)
                    //更新offsetsX为下一个View的位置
                    offsetX += itemWidth

                    //保存行内最还到的Item的高度,最为累加行的高度值
                    lineMaxHeight = Math.max(lineMaxHeight, itemHeight)
                } else {
                    //换行了,更新横向偏移值为最新行的第一个item的width
                    offsetX = itemWidth
                    // lineMaxHeight is 0 only when no item with height has been placed on the
                    // current row, for example when the very first item is already too wide. In
                    // that case the row advances by the new item's own height. An item wider than
                    // the whole width still gets a row to itself at the left edge.
                    offsetLine = if (lineMaxHeight == 0)
                        offsetLine + itemHeight else lineMaxHeight + offsetLine
                    //更新行内最大值
                    lineMaxHeight = itemHeight

                    layoutDecorated(
                        view, viewLeftMargin,
                        offsetLine + viewTopMargin, viewLeftMargin + viewWidth,
                        offsetLine + viewTopMargin + viewHeight)
                }
            }
        }
    }
}
