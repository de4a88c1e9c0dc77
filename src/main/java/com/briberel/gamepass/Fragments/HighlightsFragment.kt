/*
 * Shows a vertical list of match highlights fetched from a server, with an optional native ad
 * placeholder in the first slot. onCreateView starts the network fetch and, when preferences allow
 * ads, an ad load that runs in parallel. Each path sets its own flag, isGamesLoaded or isAdLoaded,
 * and then calls proceedIfReady, which builds the adapter only once both flags are true. When ads
 * are off, isAdLoaded is set at once, so the games response alone decides when the list appears.
 * Pull-to-refresh reruns only the fetch and reuses whatever ad was loaded before.
 */
package com.briberel.gamepass.Fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.briberel.gamepass.Adapters.HighlightsAdapter
import com.briberel.gamepass.Models.Ad
import com.briberel.gamepass.Models.Highlight
import com.briberel.gamepass.R
import com.briberel.gamepass.Utils.ApiUtils
import com.briberel.gamepass.Utils.AppPreferences

import java.text.SimpleDateFormat
import java.util.TimeZone

import org.json.JSONObject

class HighlightsFragment : Fragment() {

    var highlightsRecyclerView: RecyclerView? = null
    private var mAppPreferences: AppPreferences? = null
    /**
     * Set true when the ad load ends, whether it succeeded or failed, or at once when ads are off.
     * It is one of the two gates checked in proceedIfReady.
     */
    var isAdLoaded: Boolean = false
    /**
     * Set true on the first successful response and never reset, so after a refresh the adapter is
     * rebuilt as soon as the new response arrives.
     */
    var isGamesLoaded: Boolean = false
    /**
     * Only one of nativeAd and unifiedNativeAd is assigned by loadNativeAd, depending on which
     * network is enabled. Both are passed to the adapter, with the unused one left null.
     */
    var nativeAd: NativeAd? = null
    var unifiedNativeAd: UnifiedNativeAd? = null
    /**
     * Holds Highlight items and, when ads are shown, one Ad placeholder at index 0. It is rebuilt
     * from scratch on each successful fetch.
     */
    private var highlightsList = ArrayList<Any>()
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val v = inflater.inflate(R.layout.fragment_highlights, container, false)
        highlightsRecyclerView = v.findViewById(R.id.highlightsRecyclerView)
        mAppPreferences = AppPreferences(context)
        highlightsRecyclerView?.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        swipeRefreshLayout = v.findViewById(R.id.swiperefresh)
        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                fetchGames()
            }
        })
        // The spinner is turned on before the first fetch and is turned off in proceedIfReady,
        // once both loads are done, or as soon as the fetch fails.
        swipeRefreshLayout?.isRefreshing = true
        // The fetch is started before the ad load so both requests run at the same time. Whichever
        // finishes last triggers the adapter.
        fetchGames()

        if (mAppPreferences!!.shouldShowAds()) {
            loadNativeAd()
        } else {
            isAdLoaded = true
        }
        return v
    }

    private fun fetchGames() {

        // Sends the stored country id as a form field. The reply must carry a boolean "ok" and,
        // when that is true, an array under response.highlights.
        AndroidNetworking.post(ApiUtils.GAME_HIGHLIGHTS)
            .addBodyParameter("country_restriction", mAppPreferences!!.countryId)
            .setTag("Games")
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject?) {

                    if (response!!.getBoolean("ok")) {
                        // The list is cleared only on success, so a failed refresh leaves the old
                        // items in the current adapter.
                        highlightsList.clear()
                        isGamesLoaded = true

                        val responseObject = response.getJSONObject("response")
                        val data = responseObject.getJSONArray("highlights")
                        for (i in 0 until data.length()) {
                            val mObj = data.getJSONObject(i)

                            val teamOne = mObj.getJSONObject("team_one")
                            // Only the last space-separated word of a team name is kept, for
                            // example "Lahore Qalandars" becomes "Qalandars". A name with no space
                            // is kept whole.
                            val teamOneWords = teamOne.getString("name").split(" ")
                            val teamOneName = teamOneWords[teamOneWords.size - 1]

                            val teamTwo = mObj.getJSONObject("team_two")
                            val teamTwoWords = teamTwo.getString("name").split(" ")
                            val teamTwoName = teamTwoWords[teamTwoWords.size - 1]

                            val leagueName = mObj.getJSONObject("league").getString("name")
                            val leagueIcon = mObj.getJSONObject("league").getString("icon")

                            // Date and time are joined with a single space to match the yyyy-MM-dd
                            // HH:mm:ss pattern expected by localDate.
                            val timeStamp = mObj.getString("date") + " " + mObj.getString("time")
                            val time = localDate(timeStamp)

                            val teamOneIcon = mObj.getJSONObject("team_one").getString("logo")
                            val teamTwoIcon = mObj.getJSONObject("team_two").getString("logo")

                            val highlightsURL = mObj.getString("highlights_url")

                            val mHighlight = Highlight(
                                leagueName,
                                leagueIcon,
                                time,
                                teamOneName,
                                teamTwoName,
                                teamOneIcon,
                                teamTwoIcon,
                                highlightsURL
                            )
                            highlightsList.add(mHighlight)
                        }

                        // Ad slot at the top of the list
                        if (mAppPreferences!!.shouldShowAds()){
                            // The placeholder is added after the loop, so it sits at index 0 ahead
                            // of every highlight. An empty highlights array still yields a list
                            // holding just this placeholder.
                            highlightsList.add(0, Ad())
                        }

                        proceedIfReady()
                    } else {
                        swipeRefreshLayout?.isRefreshing = false
                        // The server's own error text is shown. The context check skips the toast
                        // if the fragment has been detached by the time the reply arrives.
                        context?.let { Toast.makeText(it, response.getString("error"), Toast.LENGTH_SHORT).show() }
                    }

                }
                override fun onError(anError: ANError?) {
                    swipeRefreshLayout?.isRefreshing = false
                    context?.let { Toast.makeText(it, "Network error", Toast.LENGTH_SHORT).show() }
                }
            })

    }

    /**
     * Reads the timestamp as wall-clock time in a fixed zone and formats it in the device's
     * default zone as day, full month name and year. Because of the shift between zones, a
     * late-evening time can fall on the next or previous calendar day. Any parse failure returns a
     * fixed placeholder string instead of throwing.
     */
    fun localDate(serverDate: String): String {

        return try {

            // convert the server time to the device time zone
            val parser =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Server times are read as local time in this zone, not as UTC.
            parser.timeZone = TimeZone.getTimeZone("Asia/Karachi")
            val d = parser.parse(serverDate)

            val df =
                SimpleDateFormat("d MMMM yyyy")
            df.timeZone = TimeZone.getDefault()

            df.format(d)

        } catch (ex: Exception) {
            "0000-00-00 00:00:00"
        }

    }

    /**
     * Loads one native ad, from AdMob when the preference enables it and otherwise from Audience
     * Network. Every success and failure callback sets isAdLoaded and calls proceedIfReady, so a
     * failed ad never holds back the list.
     */
    fun loadNativeAd() {
        if (mAppPreferences!!.isAdmobNativeEnabled) {

            val builder = AdLoader.Builder(context, mAppPreferences!!.admobHomeNativeId)
            builder.forUnifiedNativeAd { unifiedNativeAd ->

                this@HighlightsFragment.unifiedNativeAd = unifiedNativeAd
                isAdLoaded = true

                proceedIfReady()
            }

            val adLoader =
                builder.withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        // a failed ad still lets the list show
                        isAdLoaded = true
                        proceedIfReady()
                    }
                })
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    .build()

            adLoader.loadAd(AdRequest.Builder().addTestDevice("3B18020A41F0BD2A011B37EDBC7CB924").build())
        } else {
            nativeAd = NativeAd(context, mAppPreferences!!.facebookHomeNativeId)
            nativeAd!!.loadAd(NativeAdBase.MediaCacheFlag.ALL)
            nativeAd!!.setAdListener(object : NativeAdListener {
                override fun onAdClicked(ad: com.facebook.ads.Ad?) {}
                override fun onMediaDownloaded(ad: com.facebook.ads.Ad?) {}
                override fun onLoggingImpression(ad: com.facebook.ads.Ad?) {}
                override fun onError(ad: com.facebook.ads.Ad?, adError: AdError?) {
                    isAdLoaded = true
                    proceedIfReady()
                }

                override fun onAdLoaded(ad: com.facebook.ads.Ad?) {
                    isAdLoaded = true
                    proceedIfReady()
                }
            })
        }
    }

    // shows the list once both the games and the ad have finished loading
    fun proceedIfReady() {
        Log.d("HL", "Proceed If Ready")
        // Both loads report here, in either order. The first call returns without effect and the
        // second builds the adapter. A new adapter is created on each pass, so a refresh replaces
        // the old one rather than updating it.
        if (isAdLoaded && isGamesLoaded) {
            swipeRefreshLayout?.isRefreshing = false
            // No adapter is set if the fragment is no longer attached to a context.
            highlightsRecyclerView?.adapter =
                if (context != null) HighlightsAdapter(
                    this,
                    mAppPreferences,
                    unifiedNativeAd,
                    nativeAd,
                    highlightsList
                ) else null
        }
    }

}
