package com.ixvinix.pt.adp.extension

import android.graphics.Rect
import android.view.View

/** Whether a view is on screen with at least a given share of its area. */
object ViewVisibility {
    /** minRatio is a percentage of the view's area that must be visible. */
    fun isVisible(view: View, minRatio: Int): Boolean {
        if (!view.isShown || view.width == 0 || view.height == 0) return false
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) return false
        val visibleArea = rect.width().toLong() * rect.height()
        val area = view.width.toLong() * view.height
        return visibleArea * 100 >= area * minRatio
    }
}
