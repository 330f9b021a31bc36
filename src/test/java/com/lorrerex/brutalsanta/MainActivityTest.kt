/*
 * Tests the game's launcher screen. On start it opens the loading screen and sets MAIN_CLASS_NAME,
 * unless LOCAL_NO_ACCESS was stored earlier. Its start image opens SnowGameActivity, and the wiki
 * label opens the web screen on the Santa article.
 */
package com.lorrerex.brutalsanta

import android.view.View
import androidx.preference.PreferenceManager
import com.config.flurry.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun started() = shadowOf(app).nextStartedActivity

    @Test
    fun startOpensLoadingScreenUntilAccessIsRefused() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(LoadingActivity::class.java.name, started().component!!.className)
        assertEquals(MainActivity::class.java.name, MAIN_CLASS_NAME)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(LOCAL_NO_ACCESS, true).apply()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // With the flag stored, the second launch starts nothing.
        assertNull(started())
    }

    @Test
    fun startImageOpensGameAndWikiOpensWebScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Takes the loading screen's intent off the queue, so the next started() returns the
        // click's intent.
        started()
        main.findViewById<View>(R.id.imSataStart).performClick()
        assertEquals(SnowGameActivity::class.java.name, started().component!!.className)
        main.findViewById<View>(R.id.tvSantaWiki).performClick()
        val web = started()
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://en.wikipedia.org/wiki/Santa_Claus", web.getStringExtra(LOCAL_LINK))
    }
}
