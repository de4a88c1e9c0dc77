/*
 * Decides the first screen and what leaving does. On a fresh start it posts to the review-check
 * API. A reply with ok true and a non-empty response.package opens MigrateUsersDialog carrying
 * that package. Any other reply, or a network error, goes straight to onClose, which puts
 * HighlightsFragment in the content view. The dialog closes through the same onClose, so the list
 * appears only once it is gone. Back and the menu read AppPreferences to choose between rating,
 * the exit ad and a purchase.
 */
package com.briberel.gamepass

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.briberel.gamepass.Fragments.HighlightsFragment
import com.briberel.gamepass.Fragments.LoadingAdDialog
import com.briberel.gamepass.Fragments.MigrateUsersDialog
import com.briberel.gamepass.Fragments.RateDialog
import com.briberel.gamepass.Utils.ApiUtils
import com.briberel.gamepass.Utils.AppPreferences
import com.briberel.gamepass.Utils.BillingManager
import com.briberel.gamepass.Utils.OnPurchaseResponse

import org.json.JSONObject

/**
 * The launcher: asks the server whether users should move to another app, then shows the
 * highlights. Back asks for a rating once, else shows the exit ad; the menu removes ads.
 */
class MainActivity : AppCompatActivity(), MigrateUsersDialog.OnCloseClick, OnPurchaseResponse {

    private lateinit var mAppPreferences: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set before the branch below because onBackPressed reads it in both fresh and
        // restored instances.
        mAppPreferences = AppPreferences(this)
        // After a configuration change the fragment manager restores what was shown; a restored
        // migration dialog is told again whom to call on close.
        if (savedInstanceState == null) {
            checkReview()
        } else {
            (supportFragmentManager.findFragmentByTag(MIGRATE_DIALOG) as? MigrateUsersDialog)?.mListener = this
        }
    }

    private fun checkReview() {
        AndroidNetworking.post(ApiUtils.REVIEW_CHECK_API)
            .setTag("ReviewCheck")
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject?) {
                    // optString gives "" for a missing key. So ok false, a missing response object
                    // and an absent or empty package all count as no migration. Only a reply such
                    // as {"ok": true, "response": {"package": "com.example.next"}} opens the
                    // dialog.
                    val packageName = if (response!!.optBoolean("ok"))
                        response.optJSONObject("response")?.optString("package") else null
                    if (packageName.isNullOrEmpty()) {
                        onClose()
                        return
                    }
                    val dialog = MigrateUsersDialog()
                    dialog.arguments = Bundle().apply { putString("package", packageName) }
                    // The listener is set directly only on this new instance. After recreation,
                    // only the tag lookup in onCreate sets it again, so the tag used by show must
                    // stay MIGRATE_DIALOG.
                    dialog.mListener = this@MainActivity
                    dialog.show(supportFragmentManager, MIGRATE_DIALOG)
                }

                // A failed check leads to the list exactly as a negative answer does.
                override fun onError(anError: ANError?) {
                    onClose()
                }
            })
    }

    /** Shows the highlights once no migration dialog stands in the way. */
    override fun onClose() {
        // replace rather than add, so a second call swaps in a fresh list instead of stacking one.
        // commit runs the transaction on a later main-loop pass, which is why the tests execute
        // pending transactions before they look.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, HighlightsFragment())
            .commit()
    }

    override fun onBackPressed() {
        // The order matters. While showRating holds, back only opens RateDialog, and it neither
        // shows an ad nor finishes. Rating in that dialog clears the flag, as DialogsTest expects.
        if (mAppPreferences.showRating) {
            RateDialog().show(supportFragmentManager, "rate")
        } else if (mAppPreferences.shouldShowAds()) {
            showExitAd()
        } else {
            finish()
        }
    }

    private fun showExitAd() {
        val loadingAdDialog = LoadingAdDialog()
        loadingAdDialog.show(supportFragmentManager, "loading_ad")
        val interstitialAd = InterstitialAd(this)
        interstitialAd.setAdUnitId(mAppPreferences.admobExitId)
        // Both load outcomes go to leave, so the loading dialog covers only the wait and the
        // activity finishes whether or not an ad loads.
        interstitialAd.setAdListener(object : AdListener() {
            override fun onAdLoaded() = leave()
            override fun onAdFailedToLoad(errorCode: Int) = leave()

            private fun leave() {
                loadingAdDialog.dismiss()
                // isLoaded is false after a failed load, so only a loaded ad is shown. finish runs
                // right after, either way.
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }
                finish()
            }
        })
        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item gets no id, so onOptionsItemSelected recognizes it only by this title.
        menu.add(REMOVE_ADS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.title != REMOVE_ADS) return super.onOptionsItemSelected(item)
        // A new BillingManager is made per tap, with this activity as the OnPurchaseResponse that
        // gets the outcome as a toast.
        BillingManager(this, this).startPurchase()
        return true
    }

    override fun onPurchaseSuccessful() {
        Toast.makeText(this, "Ads removed", Toast.LENGTH_SHORT).show()
    }

    override fun onPurchaseError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val REMOVE_ADS = "Remove ads"
        const val MIGRATE_DIALOG = "migrate"
    }
}
