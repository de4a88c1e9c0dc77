/*
 * Owns one SimpleExoPlayer for an activity and ties it to the activity lifecycle. A URI goes to a
 * shared media source builder, and createFullPlayer builds a player with custom buffering, binds
 * it to the view, prepares it from the builder's online source, starts it and attaches the
 * listener. onStart and onResume build a player when none exists, onPause only clears
 * playWhenReady, and onStop releases the player so the next start rebuilds it. A listener and a
 * URI must be set before anything creates a player.
 */
package com.briberel.gamepass.Player

import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.Util

import kotlin.math.max
import kotlin.math.min

class ExoPlayerManager(private val playerView: PlayerView, private val path:Uri, private val context: AppCompatActivity, private val httpDataSourceFactory:DefaultHttpDataSourceFactory?) {

    /**
     * With no factory given, one is made with a user agent from the activity and its package name;
     * the single builder then holds the current URI for the manager's lifetime.
     */
    private val mediaSourceBuilder = if (httpDataSourceFactory == null) ExoPlayerMediaSourceBuilder(
        playerView, DefaultHttpDataSourceFactory(
            Util.getUserAgent(context, context.packageName)
        )
    )
    else ExoPlayerMediaSourceBuilder(playerView, httpDataSourceFactory)

    /**
     * Null before the first build and after onStop; methods either check it or use !!, which
     * throws while it is null.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Attached with !! in createFullPlayer, so addListener must run before any player is built.
     */
    private var eventListener: Player.EventListener? = null

    fun getPlaybackState() = player?.playbackState

    /**
     * Only one listener is kept; a later call replaces it, but a player already built keeps the
     * one it was given.
     */
    fun addListener(eventListener: Player.EventListener) {
        this.eventListener = eventListener
    }

    /**
     * The URI is set first so that onlineMediaSource, read while building and again below, uses
     * it.
     */
    fun play(path: Uri) {
        mediaSourceBuilder.setUri(path)

        if (player == null) {
            player = createFullPlayer()
        }

        player?.prepare(mediaSourceBuilder.onlineMediaSource)
    }

    /**
     * Only records the constructor path in the builder; a later onStart or onResume builds and
     * prepares the player.
     */
    fun play() {
        mediaSourceBuilder.setUri(path)
    }

    /**
     * Builds a player on the first start or after onStop released the previous one.
     */
    fun onStart() {
        if (player == null) {
            createPlayers()
        }
        Log.d("ExoDebug", "onStart()")
    }

    fun onResume() {
        if (player != null) {
            player?.playWhenReady = true
        } else {
            player = createFullPlayer()
        }
        Log.d("ExoDebug", "onResume()")
    }

    /**
     * Keeps the player and its buffer, pausing only output.
     */
    fun onPause() {
        player?.playWhenReady = false
        Log.d("ExoDebug", "onPause()")
    }

    /**
     * The next onStart or onResume builds a fresh player and prepares it from the builder's URI
     * again.
     */
    fun onStop() {
        releasePlayers()
        Log.d("ExoDebug", "onStop()")
    }
    /**
     * Throws if no player exists; seeks within the current window and resumes playback.
     */
    fun stopPreview(position: Long){
        player!!.seekTo(position)
        player!!.setPlayWhenReady(true)
    }
    private fun releasePlayers() {
        if (player != null) {
            player?.release()
            player = null
        }
    }

    private fun createPlayers(){

        if (this.player != null) player?.release()
        this.player = createFullPlayer()
        playerView.setPlayer(player)
    }

    /**
     * Needs a URI on the builder and a listener, or uri!! or eventListener!! throws; the player
     * returned is already bound to the view, prepared and set to play.
     */
    private fun createFullPlayer(): SimpleExoPlayer {
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)

        // Playback starts after 1.5 s is buffered, or 2 s after a rebuffer. The buffer holds 2–120
        // s. A byte target of C.LENGTH_UNSET leaves time thresholds in control.
        val loadControl =
            DefaultLoadControl.Builder().setAllocator(DefaultAllocator(true, 16))
                .setBufferDurationsMs(2000, 120000, 1500, 2000).setTargetBufferBytes(C.LENGTH_UNSET)
                .setPrioritizeTimeOverSizeThresholds(true).createDefaultLoadControl()

        val player = SimpleExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .setTrackSelector(trackSelector)
            .setBandwidthMeter(DefaultBandwidthMeter.Builder(context).build())
            .build()

        playerView.setPlayer(player)

        player.prepare(mediaSourceBuilder.onlineMediaSource)
        player.playWhenReady = true

        player.addListener(eventListener!!)

        return player
    }

    /**
     * 1.0 is normal speed and 2.0 twice as fast; ignored when no player exists.
     */
    fun setPlaybackSpeed(playbackSpeed: Float){
        val playbackParameters = PlaybackParameters(playbackSpeed)
        player?.setPlaybackParameters(playbackParameters)
    }
    /**
     * Returns 0 with no player, so callers can read a position at any time.
     */
    fun getCurrentLocation(): Long{
        return if(player == null) 0L
        else player!!.currentPosition
    }
    /**
     * Clamps the target to [0, duration]: at 5 s with -10 s it becomes 0, at 58 s of a 60 s item
     * with +10 s it becomes 60 s; with unknown duration only the lower bound applies.
     */
    fun seekToOffset(offsetMs:Long) {
        var positionMs = player!!.getCurrentPosition() + offsetMs;
        val durationMs = player!!.getDuration();
        if (durationMs != C.TIME_UNSET) {
            positionMs = min(positionMs, durationMs);
        }
        positionMs = max(positionMs, 0L);
        Log.d("PlayerSeek", "CurrentWindowIndex: ${player!!.currentWindowIndex}, Position: $positionMs, Seekable: ${player!!.isCurrentWindowSeekable}, Timeline: ${player!!.currentTimeline.isEmpty}")
        if (player != null) {
            player!!.seekTo(player!!.currentWindowIndex,positionMs);
        }
    }
}
