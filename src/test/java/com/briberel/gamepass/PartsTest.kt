/*
 * Checks single helpers in isolation under Robolectric. Each test builds only the object it needs
 * from the application context, and none of them uses the backend.
 */
package com.briberel.gamepass

import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.TextPaint

import com.briberel.gamepass.Fragments.HighlightsFragment
import com.briberel.gamepass.Player.ExoPlayerMediaSourceBuilder
import com.briberel.gamepass.Utils.AdsIterator
import com.briberel.gamepass.Utils.ScheduleAdsHelper
import com.briberel.gamepass.Widgets.GoogleEditText
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.cast.CastRemoteDisplayLocalService

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class PartsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Only getHeadline is overridden, which is enough for the iterator test to tell the ads apart.
     */
    private class TestAd(private val name: String) : UnifiedNativeAd() {
        override fun getHeadline() = name
    }

    @Test
    fun adsAreHandedOutRoundRobin_andNoneBeforeOneLoads() {
        val iterator = AdsIterator(arrayListOf(TestAd("a"), TestAd("b"), TestAd("c")))
        // Four calls over three ads wrap back to the first: a, b, c, a.
        assertEquals(listOf("a", "b", "c", "a"), (1..4).map { iterator.next().headline })

        ScheduleAdsHelper.loadAds(context)
        // Idling the main looper lets anything loadAds posted run first, so the null below means
        // no ad came in, not that loading was pending.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ScheduleAdsHelper.loadAndShowNativeAd())
    }

    @Test
    fun editTextHintIsSpannedWholeWithTheFieldsTypeface() {
        val field = GoogleEditText(context)
        field.setHint("Your feedback")
        val hint = field.hint as Spanned
        val span = hint.getSpans(0, hint.length, GoogleEditText.CustomTypefaceSpan::class.java).single()
        assertEquals(0 to hint.length, hint.getSpanStart(span) to hint.getSpanEnd(span))
        // The paint starts with a bold serif face so that a change is visible. After
        // updateDrawState it must hold the field's own Typeface object.
        val paint = TextPaint().apply { typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD) }
        span.updateDrawState(paint)
        assertSame(field.typeface, paint.typeface)
    }

    @Test
    fun castServiceStopsAfterTheDelayUnlessStartedAsALocalService() {
        val created = Robolectric.buildService(CastRemoteDisplayLocalService::class.java).create().get()
        val started = Robolectric.buildService(CastRemoteDisplayLocalService::class.java).create().startCommand(0, 1).get()
        // Ten seconds of simulated time pass. The service that was only created stops itself,
        // while the one given a start command with flags 0 and start id 1 does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(shadowOf(created).isStoppedBySelf)
        assertFalse(shadowOf(started).isStoppedBySelf)
    }

    @Test
    fun mediaSourceTypeFollowsTheExtension() {
        val builder = ExoPlayerMediaSourceBuilder(PlayerView(context), DefaultHttpDataSourceFactory("test"))
        val types = listOf("a.m3u8", "a.mpd", "a.ism/Manifest", "a.mp4").map {
            // One builder is reused, so each setUri replaces the URI and onlineMediaSource is
            // built for the new one. For example, a.ism/Manifest gives a smooth-streaming source,
            // and a.mp4 a progressive one.
            builder.setUri(Uri.parse("http://127.0.0.1/$it"))
            builder.onlineMediaSource.javaClass
        }
        assertEquals(listOf(HlsMediaSource::class.java, DashMediaSource::class.java,
            SsMediaSource::class.java, ProgressiveMediaSource::class.java), types)
        builder.setUri(Uri.parse("http://127.0.0.1/a.m3u8"))
        // Even for an HLS URI, the offline source is progressive.
        assertTrue(builder.offlineMediaSource is ProgressiveMediaSource)
    }

    @Test
    fun localDateShiftsTheDayToTheDeviceZone_orFallsBack() {
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
            // The expectation reads 20:00 on 12 December as UTC, which is 05:00 on 13 December at
            // UTC+9, so the day moves forward.
            assertEquals("13 December 2026", HighlightsFragment().localDate("2026-12-12 20:00:00"))
            // Text in another format gives back this fixed fallback string instead of a date.
            assertEquals("0000-00-00 00:00:00", HighlightsFragment().localDate("12/12/2026"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
