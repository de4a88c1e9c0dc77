/*
 * Checks the highlights screen that MainActivity shows after a negative review check, against the
 * backend's default data. It covers row contents, refresh, the Facebook ad path, ads off and the
 * two error paths. The default zone is fixed to UTC for each test and restored afterward, because
 * HighlightsFragment turns server times into device-local days. highlights waits for the first
 * fragment to appear, and showList waits for a bound adapter with laid-out rows.
 */
package com.briberel.gamepass

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.briberel.gamepass.Fragments.HighlightsFragment
import com.briberel.gamepass.Player.PlayerActivity
import com.briberel.gamepass.Utils.AppPreferences

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.nio.file.Paths
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class HighlightsTest {
    private val zone = TimeZone.getDefault()
    private val preferences = AppPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        // In another zone the expected day could move: PartsTest shows 2026-12-12 20:00:00
        // becoming 13 December in Tokyo.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        TestBackend.answerFrom()
    }

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    private fun highlights(): HighlightsFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fragment arrives by a replace committed after the network callback, so the test
        // waits for it rather than assuming it.
        idleUntil { activity.supportFragmentManager.fragments.isNotEmpty() }
        return activity.supportFragmentManager.fragments[0] as HighlightsFragment
    }

    private fun spinner(fragment: HighlightsFragment) =
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefresh)

    private fun showList(): RecyclerView {
        val list = highlights().highlightsRecyclerView!!
        idleUntil { list.adapter != null && list.childCount > 0 }
        return list
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun rowsShowTeamsAndLocalDayAfterAnAdRow_andATapOpensThePlayer() {
        val list = showList()
        // Four items are the ad row first plus three highlights from the default data. An ad that
        // has not loaded leaves the headline empty.
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals("", text(list.getChildAt(0), R.id.ad_headline))
        assertEquals(listOf("Premier League", "United", "Villa", "12 December 2026"),
            listOf(R.id.league_name, R.id.team_one_name, R.id.team_two_name, R.id.date).map { text(list.getChildAt(1), it) })
        assertEquals(listOf("Madrid", "Sevilla", "12 December 2026"),
            listOf(R.id.team_one_name, R.id.team_two_name, R.id.date).map { text(list.getChildAt(2), it) })

        list.getChildAt(1).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        // The URL is passed on as written in the data file, so its fixed port need not be the port
        // of the running test server.
        assertEquals("http://127.0.0.1:8085/media/united_villa.m3u8", started.getStringExtra(PlayerActivity.STREAM))
    }

    @Test
    fun refreshFetchesAgainWithoutDuplicatingRows() {
        val list = showList()
        val oldAdapter = list.adapter
        val refresh = list.parent as SwipeRefreshLayout
        // SwipeRefreshLayout has no public getter for its listener. Reflection reads the private
        // mListener field so the test can trigger the fragment's refresh as a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        // A refresh installs a new adapter, so the changed identity marks the reload. A count
        // still at four shows the old rows were not kept.
        idleUntil { list.adapter !== oldAdapter }
        assertEquals(4, list.adapter!!.itemCount)
    }

    @Test
    fun facebookAdFailureStillShowsTheList() {
        // With the AdMob preference off, the ad row reads the Facebook ad, which fails to load
        // here. The list still shows, with an empty ad row.
        preferences.isAdmobNativeEnabled = false
        val list = showList()
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals("", text(list.getChildAt(0), R.id.ad_headline))
    }

    @Test
    fun adsOffShowNoAdRow() {
        preferences.shouldShowAds(false)
        val list = showList()
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("United", text(list.getChildAt(0), R.id.team_one_name))
    }

    @Test
    fun serverErrorIsToastedAndStopsTheSpinner() {
        // An empty country fails the backend's check for a non-empty country_restriction. The
        // backend then answers ok false with this message, which the fragment toasts.
        preferences.countryId = ""
        val spinner = spinner(highlights())
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No country restriction given", ShadowToast.getTextOfLatestToast())
        assertFalse(spinner.isRefreshing)
    }

    @Test
    fun failedRequestToastsNetworkErrorAndStopsTheSpinner_orDoesNothingOnceTheScreenIsLeft() {
        // A data file that does not exist makes the backend answer HTTP 500, which reaches the
        // user as "Network error".
        TestBackend.answerFrom(Paths.get("no-such-data.json"))
        val spinner = spinner(highlights())
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Network error", ShadowToast.getTextOfLatestToast())
        assertFalse(spinner.isRefreshing)

        ShadowToast.reset()
        // A second fragment, in a bare FragmentActivity, is removed while its request is in
        // flight. Its failure still stops the spinner, but no toast may follow.
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val left = HighlightsFragment()
        fragments.beginTransaction().add(android.R.id.content, left).commitNow()
        val leftSpinner = spinner(left)
        fragments.beginTransaction().remove(left).commitNow()
        idleUntil { !leftSpinner.isRefreshing }
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
