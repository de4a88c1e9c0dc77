/*
 * Turns scroll gestures into vertical-scroll callbacks for the activity. onScroll compares total
 * horizontal and vertical travel since the gesture began; mostly horizontal moves past the
 * threshold are only logged, while mostly vertical ones past it that started in the left two
 * fifths of the screen are reported as a fraction of screen height.
 */
package com.briberel.gamepass.Player

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import kotlin.math.abs

class ScrollGestureDetector(private var context: AppCompatActivity) : GestureDetector.SimpleOnGestureListener() {
    /**
     * The cast throws at construction if the activity does not implement VideoGestureListener.
     */
    private var listener: VideoGestureListener = context as VideoGestureListener;

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // e1 is the down event, so these are totals for the whole gesture, not per-event deltas.
        if (abs(e1.rawX - e2.rawX) > abs(e1.rawY - e2.rawY)) {
            if (abs(e1.rawX - e2.rawX) > SWIPE_THRESHOLD) {
                Log.i(TAG, "Seeking -> ${e1.rawX - e2.rawX}")
            }
        } else {
            if (abs(e1.rawY - e2.rawY) > SWIPE_THRESHOLD) {
                Log.v(TAG, "Gesure happened")
                // Only vertical swipes on the left two fifths of the screen are reported
                if (e1.x < 2.00/5.00*getDeviceWidth(context)) {

                    Log.v(TAG, "Gesure updated ${((e1.rawY - e2.rawY) / getDeviceHeight(context))/10}")
                    // Positive when swiping up: a 300 px upward drag on a 1500 px-tall screen
                    // gives (300 / 1500) / 10 = 0.02.
                    listener.onVerticalScroll(((e1.rawY - e2.rawY) / getDeviceHeight(context))/10)
                }
            }
        }

        // Every scroll is consumed, whether reported or not.
        return true
    }

    interface VideoGestureListener {
        fun onVerticalScroll(percent: Float)
    }

    companion object {
        private const val TAG = "ViewGestureListener"
        /**
         * In raw pixels, so the same swipe covers less physical distance on denser screens.
         */
        private const val SWIPE_THRESHOLD = 60
        fun getDeviceWidth(context: Context): Int {
            val windowManager: WindowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.getDefaultDisplay().getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }

        fun getDeviceHeight(context: Context): Int {
            val windowManager: WindowManager = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.getDefaultDisplay().getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }
    }

}
