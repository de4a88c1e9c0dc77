/*
 * Turns a URI into an ExoPlayer MediaSource. setUri stores the URI; onlineMediaSource picks a
 * SmoothStreaming, DASH, HLS or progressive source by the content type inferred from the URI, each
 * reading through a factory that meters bandwidth and hands network reads to the given HTTP
 * factory. offlineMediaSource always builds a progressive source over a plain data source factory.
 * Both getters need setUri first.
 */
package com.briberel.gamepass.Player

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

class ExoPlayerMediaSourceBuilder(
    private val playerView: PlayerView,
    private val httpDataSourceFactory: DefaultHttpDataSourceFactory
) {
    var adsLoader: ImaAdsLoader? = null
    private var uri: Uri? = null
    private var streamType = 0

    private val bandwidthMeter: DefaultBandwidthMeter
    private val context: Context

    /**
     * The context and bandwidth meter come from the player view; the meter is shared by every
     * online data source factory built here.
     */
    init {
        this.context = playerView.context
        this.bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
    }

    /**
     * Throws if the URI has no path segment, because of the !! on lastPathSegment.
     */
    fun setUri(uri: Uri) {
        this.uri = uri
        this.streamType = Util.inferContentType(uri.lastPathSegment!!)
    }

    val onlineMediaSource: MediaSource
        get() {
            DefaultExtractorsFactory().setMp4ExtractorFlags(Mp4Extractor.FLAG_WORKAROUND_IGNORE_EDIT_LISTS)
            return createLeafMediaSource(uri!!, null)
        }

    /**
     * Util.inferContentType maps by extension, so a path ending in .m3u8 gives TYPE_HLS and .mpd
     * gives TYPE_DASH; unrecognized ones are TYPE_OTHER and play progressively. extension is null
     * here, so only the URI decides.
     */
    private fun createLeafMediaSource(uri: Uri, extension: String?): MediaSource {
        val type = Util.inferContentType(uri, extension)
        return when (type) {
            C.TYPE_SS -> {
                SsMediaSource.Factory(getDataSourceFactory()).createMediaSource(uri)
            }
            C.TYPE_DASH -> {
                DashMediaSource.Factory(getDataSourceFactory()).createMediaSource(uri)
            }
            C.TYPE_HLS -> {
                HlsMediaSource.Factory(getDataSourceFactory()).createMediaSource(uri)
            }
            C.TYPE_OTHER -> {
                ProgressiveMediaSource.Factory(getDataSourceFactory()).createMediaSource(uri)
            }
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }


    /**
     * Unlike the online path, it ignores the given HTTP factory and the content type and always
     * builds a progressive source, with no bandwidth meter.
     */
    val offlineMediaSource: MediaSource
        get() {
            val userAgent = Util.getUserAgent(context, context.packageName)
            val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(context, userAgent, null)

            return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        }

    /**
     * A new factory each call; DefaultDataSourceFactory serves local and asset URIs itself and
     * passes http and https to httpDataSourceFactory, reporting transfers to the shared meter.
     */
    private fun getDataSourceFactory(): DataSource.Factory {
        return DefaultDataSourceFactory(context, bandwidthMeter, httpDataSourceFactory)
    }


}
