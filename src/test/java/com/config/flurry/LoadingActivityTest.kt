/*
 * Robolectric tests of the loading flow. Flurry's config and Facebook's deferred link are supplied
 * through system properties that the shadows read, and clearServices removes them after each test
 * so no value carries over. load starts MainActivity so that the globals are set as on a real
 * launch, then builds LoadingActivity from the intent that MainActivity started. The tests cover
 * finishing with no config or no link, the query parameters on the web link, parseSub's cut at six
 * parts, and a push tap that returns to MAIN_CLASS_NAME.
 */
package com.config.flurry

import android.net.Uri
import android.os.Looper
import androidx.preference.PreferenceManager
import com.lorrerex.brutalsanta.MainActivity
import com.onesignal.OneSignal
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoadingActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pref = PreferenceManager.getDefaultSharedPreferences(app)

    @After
    fun clearServices() {
        System.clearProperty("flurry.config.CONFIG")
        System.clearProperty("facebook.deferred.link")
    }

    // The loading screen opens as the app opens it, from the main screen.
    private fun load(config: String?, subsAppsEmpty: Boolean = false): LoadingActivity {
        config?.let { System.setProperty("flurry.config.CONFIG", it) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Set after MainActivity's setup so that the launch cannot overwrite the value the test
        // asks for.
        IS_SUBS_APPS_EMPTY = subsAppsEmpty
        return Robolectric.buildActivity(LoadingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun closesToTheGameWithoutConfigOrLink() {
        assertTrue(load(null).isFinishing)
        // value_1 is absent here, so openLink finishes without starting the web screen.
        assertTrue(load("""{"value_2":"https://example.org/no"}""").isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun linkOpensWebScreenWithGatheredValues() {
        System.setProperty("facebook.deferred.link", "myapp://one_two")
        val loading = load("""{"value_1":"https://example.org/","value_2":"https://example.org/no","value_4":"1"}""", true)
        // The values are gathered on the app's threads.
        val web = (0 until 50).firstNotNullOf {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity
        }
        val link = Uri.parse(web.getStringExtra(LOCAL_LINK))
        val keys = listOf(LOCAL_CAMPAIGN_SUB1, LOCAL_CAMPAIGN_SUB2, LOCAL_AD_ID, LOCAL_HASH)
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals(listOf("one", "two") + keys.drop(2).map { pref.getString(it, null) }, keys.map(link::getQueryParameter))
        assertTrue(link.getQueryParameter(LOCAL_HASH)!!.isNotEmpty() && pref.getBoolean(LOCAL_SHOW, false) && loading.isFinishing)
        assertEquals("https://example.org/no", web.getStringExtra(LOCAL_NO_ACCESS_LINK))
    }

    @Test
    fun parseSubKeepsTheFirstSixParts() {
        parseSub("", pref)
        assertNull(pref.getString(LOCAL_CAMPAIGN_SUB1, null))
        parseSub("a_b_c_d_e_f_g", pref)
        assertEquals(listOf("a", "b", "c", "d", "e", "f"), CAMPAIGN_SUBS.map { pref.getString(it, null) })
    }

    @Test
    fun openedNotificationStartsTheMainClass() {
        MAIN_CLASS_NAME = MainActivity::class.java.name
        initPush(app, "push-app-id")
        // The handler is read by reflection from OneSignal's static field, which initPush must
        // have filled for the cast to succeed.
        val handler = OneSignal::class.java.getDeclaredField("notificationOpenedHandler")
            .apply { isAccessible = true }.get(null) as OneSignal.OSNotificationOpenedHandler
        handler.notificationOpened(null)
        assertEquals(MAIN_CLASS_NAME, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
