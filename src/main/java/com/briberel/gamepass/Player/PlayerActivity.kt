/*
 * Builds an ExoPlayerManager for the stream URI taken from the intent, toasts on playback errors
 * and starts playing. Each lifecycle step is then forwarded to the manager; PlayerTest checks that
 * stop leaves no playback state and restart brings one back. Every touch also passes through a
 * GestureDetector driven by ScrollGestureDetector, which calls onVerticalScroll with a fraction to
 * add to the window brightness.
 */
package com.briberel.gamepass.Player

import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.briberel.gamepass.R

/**
 * Plays the stream named by the STREAM extra; a vertical swipe on the left side changes the
 * screen brightness.
 */
class PlayerActivity : AppCompatActivity(), ScrollGestureDetector.VideoGestureListener {

    /**
     * PlayerTest reads this field to drive and inspect playback.
     */
    lateinit var playerManager: ExoPlayerManager
    private lateinit var gestureDetector: GestureDetector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        playerManager = ExoPlayerManager(
            findViewById(R.id.player_view), Uri.parse(intent.getStringExtra(STREAM)), this, null
        )
        playerManager.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                Toast.makeText(this@PlayerActivity, "Playback failed", Toast.LENGTH_LONG).show()
            }
        })
        playerManager.play()
        gestureDetector = GestureDetector(this, ScrollGestureDetector(this))
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector only observes the event. It still reaches the views through super, so taps
        // on the player keep working.
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onVerticalScroll(percent: Float) {
        val attributes = window.attributes
        // A negative brightness means "the system's": start from the middle then.
        val brightness = if (attributes.screenBrightness < 0) 0.5f else attributes.screenBrightness
        // Example: starting from the system default, a percent of 0.0375 gives 0.5375. Sums above
        // 1 or below 0 are clamped to that range.
        attributes.screenBrightness = (brightness + percent).coerceIn(0f, 1f)
        window.attributes = attributes
    }

    override fun onStart() {
        super.onStart()
        playerManager.onStart()
    }

    override fun onResume() {
        super.onResume()
        playerManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        playerManager.onPause()
    }

    override fun onStop() {
        super.onStop()
        playerManager.onStop()
    }

    companion object {
        const val STREAM = "stream"
    }
}
