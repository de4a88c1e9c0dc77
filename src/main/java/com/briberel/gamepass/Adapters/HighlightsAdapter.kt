/*
 * Binds a list mixing Highlight and Ad objects to RecyclerView rows. getItemViewType returns a
 * layout resource id, and onCreateViewHolder inflates that same value, so the view type and the
 * layout are one number. Binding gives an ad row only a headline, taken from whichever native ad
 * the preferences select. A highlight row gets its texts, three Glide images and a click that
 * starts PlayerActivity with the stream.
 */
package com.briberel.gamepass.Adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.briberel.gamepass.Models.Ad
import com.briberel.gamepass.Models.Highlight
import com.briberel.gamepass.Player.PlayerActivity
import com.briberel.gamepass.R
import com.briberel.gamepass.Utils.AppPreferences

/**
 * Shows each Highlight as a row that opens the player on its stream, and an Ad as a row with the
 * loaded ad's headline: AdMob's or Facebook's, as the preference chooses.
 */
class HighlightsAdapter(
    private val fragment: Fragment,
    private val preferences: AppPreferences?,
    private val unifiedNativeAd: UnifiedNativeAd?,
    private val nativeAd: NativeAd?,
    private val rows: ArrayList<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = rows.size

    /**
     * Because the layout ids double as view types, a holder recycled from one row kind is never
     * bound to the other kind.
     */
    override fun getItemViewType(position: Int) =
        if (rows[position] is Ad) R.layout.item_ad else R.layout.item_highlight

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // A failed safe cast marks the ad row. If the chosen ad has not loaded, the headline is
        // null and shows as empty text, which is what HighlightsTest expects.
        val highlight = rows[position] as? Highlight
        if (highlight == null) {
            view.findViewById<TextView>(R.id.ad_headline).text =
                if (preferences!!.isAdmobNativeEnabled) unifiedNativeAd?.headline else nativeAd?.adHeadline
            return
        }
        view.findViewById<TextView>(R.id.league_name).text = highlight.leagueName
        view.findViewById<TextView>(R.id.date).text = highlight.date
        view.findViewById<TextView>(R.id.team_one_name).text = highlight.teamOneName
        view.findViewById<TextView>(R.id.team_two_name).text = highlight.teamTwoName
        loadImage(highlight.leagueIcon, view.findViewById(R.id.league_icon))
        loadImage(highlight.teamOneIcon, view.findViewById(R.id.team_one_logo))
        loadImage(highlight.teamTwoIcon, view.findViewById(R.id.team_two_logo))
        // The listener captures this row's highlight, so a recycled view gets a new listener with
        // its new stream on every bind.
        view.setOnClickListener {
            fragment.startActivity(
                Intent(fragment.context, PlayerActivity::class.java)
                    .putExtra(PlayerActivity.STREAM, highlight.matchStream)
            )
        }
    }

    /**
     * Glide.with(fragment) ties the request to the fragment's lifecycle, and the placeholder shows
     * while the image loads.
     */
    private fun loadImage(url: String, imageView: ImageView) {
        Glide.with(fragment).load(url).placeholder(R.drawable.placeholder).into(imageView)
    }
}
