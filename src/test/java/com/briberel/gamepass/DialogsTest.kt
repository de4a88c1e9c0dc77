/*
 * Drives MainActivity through its dialogs: rating by stars, the migration dialog with and without
 * recreation, and back with ads on or off. Each test answers from the default data, except the
 * migration tests, which write a temporary data file with a package so that the review check
 * returns one. The helpers find shown fragments only after running pending transactions, and read
 * started activities from the application's shadow.
 */
package com.briberel.gamepass

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RatingBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.briberel.gamepass.Fragments.HighlightsFragment
import com.briberel.gamepass.Fragments.LoadingAdDialog
import com.briberel.gamepass.Fragments.MigrateUsersDialog
import com.briberel.gamepass.Fragments.RateDialog
import com.briberel.gamepass.Utils.AppPreferences

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * This shares the application with the activity under test, so preferences set here are the
     * ones MainActivity reads.
     */
    private val preferences = AppPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() = TestBackend.answerFrom()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private inline fun <reified T : Fragment> MainActivity.shown(): T? {
        // show and commit are asynchronous, so pending transactions run first; otherwise a
        // just-shown dialog would be missing from the list.
        supportFragmentManager.executePendingTransactions()
        return supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
    }

    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun rate(stars: Float): View {
        val activity = start()
        // This relies on showRating being true by default, so back opens RateDialog.
        activity.onBackPressed()
        val dialog = activity.shown<RateDialog>()!!.requireView()
        dialog.findViewById<RatingBar>(R.id.ratingbar).rating = stars
        dialog.findViewById<View>(R.id.rate_on_google).performClick()
        return dialog
    }

    @Test
    fun fiveStarsOpenTheStore() {
        rate(5f)
        assertFalse(preferences.showRating)
        // The market URI names this app's own package, while the migration test expects the
        // package from the data file.
        assertEquals(Uri.parse("market://details?id=com.briberel.gamepass"), nextStarted()!!.data)
    }

    @Test
    fun twoStarsAskForFeedbackAndThank() {
        val dialog = rate(2f)
        assertFalse(preferences.showRating)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.help_us_to_improve).visibility)
        // Two stars take the low-rating path: the feedback field shows, a thank-you toast appears
        // and no activity starts.
        assertEquals("Very Bad", dialog.findViewById<TextView>(R.id.experience_text).text)
        assertEquals("Thanks for helping us to improve the app!", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())
    }

    private fun migrateDialog(): ActivityController<MainActivity> {
        val data = Files.createTempFile("review", ".json")
        // The backend answers the review check with this whole file as its response. So the
        // package field opens the dialog, and the empty highlights array still gives the list
        // request valid data.
        Files.writeString(data, """{"package": "com.example.next", "highlights": []}""")
        TestBackend.answerFrom(data)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The review check returns on a network thread, so the looper runs until that callback has
        // shown the dialog.
        idleUntil { controller.get().shown<MigrateUsersDialog>() != null }
        assertNull(controller.get().shown<HighlightsFragment>())
        return controller
    }

    private fun MainActivity.click(id: Int) =
        shown<MigrateUsersDialog>()!!.requireView().findViewById<View>(id).performClick()

    private fun cancelShowsTheList(activity: MainActivity) {
        activity.click(R.id.cancel_action)
        assertNull(activity.shown<MigrateUsersDialog>())
        assertTrue(activity.shown<HighlightsFragment>() is HighlightsFragment)
    }

    @Test
    fun cancellingTheMigrationShowsTheList() = cancelShowsTheList(migrateDialog().get())

    /**
     * recreate destroys and rebuilds the activity. The click then reaches a restored dialog whose
     * listener only the tag lookup in onCreate has set again.
     */
    @Test
    fun cancellingTheMigrationAfterAConfigurationChangeShowsTheList() =
        cancelShowsTheList(migrateDialog().recreate().get())

    @Test
    fun downloadOpensTheNamedAppInTheStore() {
        migrateDialog().get().click(R.id.download_plugin)
        assertEquals(Uri.parse("market://details?id=com.example.next"), nextStarted()!!.data)
    }

    @Test
    fun backWithAdsShowsTheLoadingDialogUntilTheAdFails() {
        // Rating is turned off so that back reaches the ad branch. The ad load is expected to fail
        // here, and the test waits for that failure to dismiss the dialog and finish.
        preferences.showRating = false
        val activity = start()
        activity.onBackPressed()
        assertTrue(activity.shown<LoadingAdDialog>() is LoadingAdDialog)
        assertFalse(activity.isFinishing)
        idleUntil { activity.isFinishing }
        assertNull(activity.shown<LoadingAdDialog>())
    }

    @Test
    fun backWithAdsOffFinishesAtOnce() {
        preferences.showRating = false
        preferences.shouldShowAds(false)
        val activity = start()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertNull(activity.shown<LoadingAdDialog>())
    }
}
