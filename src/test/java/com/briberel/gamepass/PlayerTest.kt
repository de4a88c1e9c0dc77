/*
 * Runs PlayerActivity on a local audio file, on a file missing from the backend and on an
 * unreachable address. It checks playback and its lifecycle, the error toast and the brightness
 * gesture. player builds the activity with the STREAM extra and runs it through setup, so playback
 * has already started in onCreate.
 */
package com.briberel.gamepass

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent

import com.briberel.gamepass.Player.PlayerActivity
import com.google.android.exoplayer2.Player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    private fun player(stream: String) = Robolectric.buildActivity(
        PlayerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra(PlayerActivity.STREAM, stream)
    ).setup()

    @Test
    fun playsTheStream_releasesOnStop_rebuildsOnResume_andClampsSeeks() {
        val controller = player(Uri.fromFile(File("stubs/backend/clip.wav")).toString())
        val manager = controller.get().playerManager
        // A null state means there is no player. ExoPlayer states count up through READY to ENDED,
        // so the wait also passes if the short clip has already ended.
        idleUntil { (manager.getPlaybackState() ?: 0) >= Player.STATE_READY } // ready or, as the clock runs, ended
        // Seeks are clamped: a negative target lands on 0, and one past the end lands on the end,
        // which the test expects at 2_000 ms.
        manager.seekToOffset(-8_000)
        assertEquals(0L, manager.getCurrentLocation())
        manager.seekToOffset(70_000)
        assertEquals(2_000L, manager.getCurrentLocation())

        controller.pause().stop()
        assertNull(manager.getPlaybackState())
        controller.restart().resume()
        assertNotNull(manager.getPlaybackState())
    }

    @Test
    fun failedPlaybackIsToldToTheUser() {
        TestBackend.answerFrom()
        // The base property set by TestBackend is turned from .../public/ into
        // .../media/missing.mp4, a file the backend answers with 404.
        player(System.getProperty("gamepass.api.base")!!.replace("public/", "media/missing.mp4"))
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Playback failed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun verticalSwipeOnTheLeftChangesBrightness() {
        // Only the gesture matters here, so the stream address is one that is not expected to
        // serve anything.
        val activity = player("http://127.0.0.1:1/clip.wav").get()
        fun swipe(x1: Float, y1: Float, x2: Float, y2: Float) {
            val time = SystemClock.uptimeMillis()
            for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, x1, y1),
                    Triple(MotionEvent.ACTION_MOVE, x2, y2), Triple(MotionEvent.ACTION_UP, x2, y2))) {
                // Each event goes through the activity's dispatchTouchEvent, the path on which the
                // gesture detector listens.
                activity.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
            }
        }
        fun brightness() = activity.window.attributes.screenBrightness

        swipe(250f, 400f, 250f, 100f) // right side
        swipe(20f, 300f, 110f, 280f) // horizontal
        swipe(20f, 300f, 20f, 250f) // under the threshold
        // -1 is the window's default, which defers to the system, so none of the three swipes
        // changed it.
        assertEquals(-1f, brightness())
        swipe(20f, 400f, 20f, 100f)
        val height = activity.resources.displayMetrics.heightPixels
        // Example: a 300 px upward swipe on a screen 800 px tall gives 300 / 800 / 10 = 0.0375,
        // added to the 0.5 start.
        assertEquals(0.5f + 300f / height / 10, brightness(), 1e-4f)
    }
}
