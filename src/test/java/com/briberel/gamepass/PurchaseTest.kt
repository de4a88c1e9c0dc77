/*
 * Opens the Remove ads menu item and checks both purchase outcomes. Purchases.markPaidByTest
 * decides whether the store counts as paid, and tearDown sets it back to false after every test.
 */
package com.briberel.gamepass

import com.briberel.gamepass.Utils.AppPreferences
import com.revenuecat.purchases.Purchases

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private val preferences = AppPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() = TestBackend.answerFrom()

    @After
    fun tearDown() = Purchases.markPaidByTest(false)

    private fun removeAds() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = RoboMenu()
        // RoboMenu, Robolectric's in-memory Menu, collects the item that onCreateOptionsMenu adds,
        // so the item can be selected directly.
        activity.onCreateOptionsMenu(menu)
        assertEquals("Remove ads", menu.getItem(0).title)
        activity.onOptionsItemSelected(menu.getItem(0))
    }

    @Test
    fun unpaidStoreLeavesAdsOnAndTellsWhy() {
        removeAds()
        assertTrue(preferences.shouldShowAds())
        // An unpaid store keeps ads on, and its error text reaches the toast unchanged through
        // onPurchaseError.
        assertEquals("The purchase was not completed: the store is unpaid", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun paidPurchaseTurnsAdsOff() {
        Purchases.markPaidByTest(true)
        removeAds()
        assertFalse(preferences.shouldShowAds())
        assertEquals("Ads removed", ShadowToast.getTextOfLatestToast())
    }
}
