/*
 * Shows a star-rating dialog whose animated image and label follow the chosen star count, then
 * steers the user either to a store review or to a feedback field. onCreateView binds the views
 * into the four fields, which ratingAction later rewrites. The button's click handler reads back
 * the button text that ratingAction set in order to pick its branch. The click always clears the
 * showRating preference and dismisses the dialog.
 */
package com.briberel.gamepass.Fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.briberel.gamepass.R
import com.briberel.gamepass.Utils.AppPreferences

class RateDialog : DialogFragment() {
    /**
     * Set in onCreateView. Its label, written by ratingAction, is what the click handler inspects
     * to choose between opening the store and showing the thanks toast.
     */
    var callToAction: TextView? = null
    var title: TextView? = null
    var midSection: LinearLayout? = null
    var helpToImproveE: EditText? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val rootView =
                inflater.inflate(R.layout.fragment_rate_dialog, container, false)

        // transparent window background behind the dialog layout
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val imageView = rootView.findViewById<ImageView>(R.id.emoji_container)
        val textView = rootView.findViewById<TextView>(R.id.experience_text)
        val ratingBar = rootView.findViewById<RatingBar>(R.id.ratingbar)
        callToAction = rootView.findViewById(R.id.rate_on_google)
        title = rootView.findViewById<TextView>(R.id.title)
        midSection = rootView.findViewById<LinearLayout>(R.id.center_section)
        helpToImproveE = rootView.findViewById<EditText>(R.id.help_us_to_improve)

        Glide.with(this).load(R.raw.five_star).into(imageView)



        callToAction!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {


                // Cleared on both branches, before any activity start or toast.
                AppPreferences(context).showRating = false

                // Matches "Rate on Google Play" set by ratingAction(true), while "Submit Feedback"
                // from ratingAction(false) falls through to the toast.
                if(callToAction!!.text.toString().contains("Google Play"))
                {
                    // open the Play Store app, falling back to the store web page
                    val goToMarket =
                            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context!!.packageName))
                    // NO_HISTORY drops the store screen from the back stack once the user leaves
                    // it, and NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task rather than
                    // on top of this app.
                    goToMarket.addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY or
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    )
                    try {
                        startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        // Reached only when no app handles the market: scheme; the same package id
                        // is sent to the web store page instead.
                        startActivity(
                                Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(
                                                "http://play.google.com/store/apps/details?id=" + context!!.packageName
                                        )
                                )
                        )
                    }
                }
                else
                {
                    Toast.makeText(context, "Thanks for helping us to improve the app!", Toast.LENGTH_SHORT).show()
                }

                dismiss()
            }

        })

        ratingBar.setOnRatingBarChangeListener(object: RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(bar: RatingBar?, rating: Float, fromUser: Boolean) {

                // Uses exact float comparisons: rating 3 shows "Average" with the three-star image
                // in feedback mode, and 4 switches to review mode. Any value that is not exactly 1
                // to 5, such as 0 or 2.5, matches no branch and leaves the dialog as it was.
                if(rating == 1f)
                {
                    textView.text = "Worst"
                    Glide.with(this@RateDialog).load(R.raw.one_star).into(imageView)
                    ratingAction(false)
                }
                else if(rating == 2f)
                {
                    textView.text = "Very Bad"
                    Glide.with(this@RateDialog).load(R.raw.two_star).into(imageView)
                    ratingAction(false)
                }
                else if(rating == 3f)
                {
                    textView.text = "Average"
                    Glide.with(this@RateDialog).load(R.raw.three_star).into(imageView)
                    ratingAction(false)
                }
                else if(rating == 4f)
                {
                    textView.text = "Good"
                    Glide.with(this@RateDialog).load(R.raw.four_star).into(imageView)
                    ratingAction(true)
                }
                else if(rating == 5f)
                {
                    textView.text = "Excellent"
                    Glide.with(this@RateDialog).load(R.raw.five_star).into(imageView)
                    ratingAction(true)
                }
            }
        })

        return rootView
    }

    /**
     * Switches between review mode (true) and feedback mode (false) by toggling the middle section
     * and feedback field and rewriting the title and button text; that button text then selects
     * the click branch.
     */
    fun ratingAction(isGood: Boolean)
    {
        if(isGood)
        {
            // good rating: ask for a store review
            midSection?.visibility = View.VISIBLE
            helpToImproveE?.visibility = View.GONE
            title?.text = "How was you experience with this awesome app?"
            callToAction?.text = "Rate on Google Play"
        }
        else
        {
            // poor rating: ask for feedback instead
            midSection?.visibility = View.GONE
            helpToImproveE?.visibility = View.VISIBLE
            title?.text = "Tell us how we can improve the experience for you?"
            callToAction?.text = "Submit Feedback"
        }
    }
}
