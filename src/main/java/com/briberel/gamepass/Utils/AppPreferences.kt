/*
 * Exposes the app's default SharedPreferences as typed settings. Each getter reads one key and
 * falls back to a fixed default when that key is unset. Each setter writes the key through
 * apply(), which updates memory at once and disk in the background.
 */
package com.briberel.gamepass.Utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class AppPreferences(context: Context?) {

    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    var firstLaunch: Boolean
        get() = sharedPreferences.getBoolean("is_first_launch", true)
        set(flag) = sharedPreferences.edit().putBoolean("is_first_launch", flag).apply()

    /**
     * Reads back the string NaN until a country has been stored.
     */
    var countryId: String?
        get() = sharedPreferences.getString("country_id", "NaN")
        set(value) = sharedPreferences.edit().putString("country_id", value).apply()


    /**
     * Writes the show_ads flag. The no-argument overload below reads it, defaulting to true.
     */
    fun shouldShowAds(key: Boolean) {
        sharedPreferences.edit().putBoolean("show_ads", key).apply()
    }

    fun shouldShowAds(): Boolean {
        return sharedPreferences.getBoolean("show_ads", true)
    }

    var showRating: Boolean
        get() = sharedPreferences.getBoolean("show_rating", true)
        set(flag) = sharedPreferences.edit().putBoolean("show_rating", flag).apply()


    /**
     * Defaults to true, so native ads count as enabled until a false value is stored.
     */
    var isAdmobNativeEnabled: Boolean
        get() = sharedPreferences.getBoolean("admob_native_enabled", true)
        set(value) {
            sharedPreferences.edit().putBoolean("admob_native_enabled", value).apply()
        }


    /**
     * Every ad unit ID below returns 123456 until a value has been saved.
     */
    var admobHomeNativeId: String?
        get() = sharedPreferences.getString("admob_home_native_id", "123456")
        set(value) {
            sharedPreferences.edit().putString("admob_home_native_id", value).apply()
        }

    /**
     * Uses the key admob_disclaimer_id, which drops the home part of the property name, so any
     * direct reader of that key must use this spelling.
     */
    var admobHomeDisclaimerId: String?
        get() = sharedPreferences.getString("admob_disclaimer_id", "123456")
        set(value) {
            sharedPreferences.edit().putString("admob_disclaimer_id", value).apply()
        }

    var admobExitId: String?
        get() = sharedPreferences.getString("admob_exit_id", "123456")
        set(value) {
            sharedPreferences.edit().putString("admob_exit_id", value).apply()
        }

    var facebookHomeNativeId: String?
        get() = sharedPreferences.getString("facebook_home_native_id", "123456")
        set(value) {
            sharedPreferences.edit().putString("facebook_home_native_id", value).apply()
        }

    var facebookPlayerId: String?
        get() = sharedPreferences.getString("facebook_player_id", "123456")
        set(value) {
            sharedPreferences.edit().putString("facebook_player_id", value).apply()
        }

    var facebookHomeId: String?
        get() = sharedPreferences.getString("facebook_home_id", "123456")
        set(value) {
            sharedPreferences.edit().putString("facebook_home_id", value).apply()
        }

}
