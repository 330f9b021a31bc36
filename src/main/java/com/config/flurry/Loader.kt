/*
 * Sets the globals that the flurry screens read, starts Flurry, and opens the loading screen
 * unless access was refused on an earlier run. loadingActivity must run before LoadingActivity is
 * created, because that screen reads ANIMATION, and the later screens go back to MAIN_CLASS_NAME.
 * parseSub stores a campaign string as preference entries, which the loading screen later adds to
 * its link.
 */
package com.config.flurry

import android.content.Intent
import android.content.SharedPreferences

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager

var FLURRY_ID = ""
var MAIN_CLASS_NAME = ""
var IS_DEBUG = false
var IS_SUBS_APPS_EMPTY = false
var ANIMATION = ""

val CAMPAIGN_SUBS = listOf(
    LOCAL_CAMPAIGN_SUB1, LOCAL_CAMPAIGN_SUB2, LOCAL_CAMPAIGN_SUB3,
    LOCAL_CAMPAIGN_SUB4, LOCAL_CAMPAIGN_SUB5, LOCAL_CAMPAIGN_SUB6
)

fun loadingActivity(
    activity: AppCompatActivity,
    animation: String,
    flurryId: String,
    packageName: String,
    isDebug: Boolean,
    isSubsAppsEmpty: Boolean
) {
    ANIMATION = animation
    FLURRY_ID = flurryId
    MAIN_CLASS_NAME = "$packageName.MainActivity"
    IS_DEBUG = isDebug
    IS_SUBS_APPS_EMPTY = isSubsAppsEmpty
    activity.initFlurry()
    // A user who reached the no-access page once stays in the game.
    val pref = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
    if (!pref.getBoolean(LOCAL_NO_ACCESS, false)) {
        activity.startActivity(Intent(activity, LoadingActivity::class.java))
    }
}

fun parseSub(sub: String, pref: SharedPreferences) {
    // The subs are separated by "_"; only the first six are kept.
    if (sub.isEmpty()) return
    val editor = pref.edit()
    // zip stops at the shorter list. So "a_b" fills only the first two keys and leaves the other
    // four as they were, and in "a_b_c_d_e_f_g" the "g" is dropped.
    sub.split("_").zip(CAMPAIGN_SUBS).forEach { (value, key) -> editor.putString(key, value) }
    editor.apply()
}
