/*
 * Tracks whether a view is visible by at least minRatio, as judged by ViewVisibility.isVisible,
 * and for how long. Scroll and global-layout callbacks call track(), which checks visibility in a
 * coroutine under a mutex, updates the shared state and reports each change to the ResultListener
 * on the main thread. A Timer started by start() reads that state every 500 ms, after a 1 s delay.
 * It adds to visibleTime while the view is VISIBLE and signals the CompleteListener once that time
 * passes minDuration. track() does nothing until start() sets tracking, and stop() clears it
 * again.
 */
package com.ixvinix.pt.adp.view.internal.util

import android.view.View
import android.view.ViewTreeObserver
import com.ixvinix.pt.adp.extension.ViewVisibility
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class ImpressionTracker(
    private val targetView: View,
    private val minRatio: Int,
    private val minDuration: Int,
    private val completeListener: CompleteListener?,
    private val resultListener: ResultListener?
) {
    internal interface CompleteListener {
        fun onComplete()
    }

    internal interface ResultListener {
        fun onResult(state: VisibilityState)
    }

    internal enum class VisibilityState {
        VISIBLE,
        INVISIBLE,
        NA
    }

    /**
     * The SupervisorJob keeps one failed track() coroutine from cancelling the scope, so later
     * checks still run.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.Default)

    @Volatile
    private var state = VisibilityState.NA
    @Volatile
    private var tracking = false
    private val mutex = Mutex()
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { track() }
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { track() }
    private var timer: Timer? = null
    /**
     * Written only by the timer task, which runs on the Timer's own thread.
     */
    private var visibleTime = 0L
    private val delay = 1000L
    private val period = 500L

    // Accumulates visible time each period and reports completion once it exceeds minDuration
    private val timerTask: TimerTask get() = run {
        object : TimerTask() {
            override fun run() {
                when (state) {
                    // While no visibility check has produced a state yet, each tick asks for one.
                    VisibilityState.NA -> {
                        track()
                    }
                    VisibilityState.VISIBLE -> {
                        visibleTime += period
                        // The comparison is strict: with minDuration 1000, ticks give 500, 1000,
                        // 1500, so completion fires on the third visible tick in a row.
                        if (visibleTime > minDuration) {
                            // This runs on the Timer thread, not the main thread, and cancelling
                            // afterwards means it fires at most once per start().
                            completeListener?.onComplete()
                            timer?.cancel()
                        }
                    }
                    VisibilityState.INVISIBLE -> {
                        // Any tick that sees INVISIBLE resets the count, so minDuration must be
                        // met in one unbroken visible stretch.
                        visibleTime = 0L
                        // While the view is still attached, the timer keeps running so the count
                        // can restart when the view becomes visible again.
                        if (!targetView.isAttachedToWindow) {
                            timer?.cancel()
                        }
                    }
                }
            }
        }
    }

    init {
        targetView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        targetView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    protected fun finalize() {
        targetView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        targetView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        timer?.cancel()
    }

    fun start() {
        tracking = true
        // Removing the listeners before adding them keeps repeated start() calls from registering
        // them twice.
        targetView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        targetView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        targetView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        targetView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // A negative minDuration starts no timer, so only visibility changes are reported and
        // onComplete never fires.
        if (minDuration >= 0) {
            timer?.cancel()
            timer = Timer().apply {
                schedule(timerTask, delay, period)
            }
        }
    }

    fun stop() {
        tracking = false
        targetView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        targetView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        timer?.cancel()
    }

    private fun track() {
        scope.launch {
            // The mutex serializes checks, so bursts of scroll events cannot report the same
            // change twice.
            mutex.withLock {
            withContext(Dispatchers.Default) {
                if (tracking) {
                    val isVisible = ViewVisibility.isVisible(targetView, minRatio)
                    if (isVisible) {
                        when (state) {
                            // A result is reported only when the state changes: from NA or
                            // INVISIBLE to VISIBLE, or the reverse.
                            VisibilityState.NA, VisibilityState.INVISIBLE -> {
                                withContext(Dispatchers.Main) {
                                    resultListener?.onResult(VisibilityState.VISIBLE)
                                }
                                // state is set after the listener returns, so a timer tick during
                                // the callback still sees the old state.
                                state = VisibilityState.VISIBLE
                            }
                            else -> {}
                        }
                    } else {
                        when (state) {
                            VisibilityState.NA, VisibilityState.VISIBLE -> {
                                withContext(Dispatchers.Main) {
                                    resultListener?.onResult(VisibilityState.INVISIBLE)
                                }
                                state = VisibilityState.INVISIBLE
                            }
                            else -> {}
                        }
                    }
                }
            }
            }
        }
    }
}
