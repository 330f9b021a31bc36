/*
 * Starts the Flurry, OneSignal, Facebook and AppsFlyer SDKs and saves device identifiers to the
 * given SharedPreferences. initFacebook and initAdvertisingId call their listener whether their
 * work succeeds or fails, so a caller can chain the next step.
 */
package com.config.flurry

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import androidx.appcompat.app.AppCompatActivity

import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryPerformance
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.onesignal.OneSignal

fun AppCompatActivity.initFlurry() {
    FlurryAgent
        .Builder()
        .withCaptureUncaughtExceptions(true)
        .withPerformanceMetrics(FlurryPerformance.ALL)
        .build(applicationContext, FLURRY_ID)
}

fun initPush(context: Context, appId: String) {
    OneSignal.initWithContext(context)
    OneSignal.setAppId(appId)

    // Tapping a notification opens the class named by MAIN_CLASS_NAME, and NEW_TASK is needed
    // because this context need not be an Activity.
    OneSignal.setNotificationOpenedHandler {
        context.startActivity(
            Intent(context, Class.forName(MAIN_CLASS_NAME))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

fun disablePush() {
    OneSignal.disablePush(true)
}

fun AppCompatActivity.initFacebook(appId: String, pref: SharedPreferences, listener: () -> Unit) {
    // When IS_SUBS_APPS_EMPTY is false, Facebook is skipped and the listener runs at once.
    if (IS_SUBS_APPS_EMPTY) {
        try {
            FacebookSdk.setApplicationId(appId)
            FacebookSdk.sdkInitialize(this.applicationContext)
            AppLinkData.fetchDeferredAppLinkData(this@initFacebook) {
                // Deferred deep link target without its scheme carries the sub parameters
                parseSub((it?.targetUri?.toString() ?: "").replace("myapp://", ""), pref)
                // Runs after parseSub, so anything it saves is already in pref, and a null link is
                // passed on as an empty string.
                listener()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener()
        }
    } else {
        listener()
    }
}

fun initAdvertisingId(context: Context, pref: SharedPreferences, listener: () -> Unit) {
    Thread {
        try {
            // This blocking call must not run on the main thread, and the listener also runs on
            // this worker thread.
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            pref.edit().putString(LOCAL_AD_ID, adInfo.id).apply()
            listener()
        } catch (e: Exception) {
            e.printStackTrace()
            listener()
        }
    }.start()
}

fun initAppsUID(context: Context, pref: SharedPreferences) {
    // Runs synchronously on the caller's thread.
    pref.edit().putString(LOCAL_HASH, AppsFlyerLib.getInstance().getAppsFlyerUID(context)).apply()
}
