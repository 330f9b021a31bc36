/*
 * Runs the app as a launcher would. It starts the launch activity, then each activity the app asks
 * for next, and stops when none is asked for within five seconds. It then prints the class and
 * extras of the last activity that is not finishing, with every visible non-empty text in its view
 * tree.
 */
package com.lorrerex.brutalsanta

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/** The host's part: starts the launcher activity, then each activity that the app asks for. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val started = mutableListOf<Activity>()
        while (intent != null) {
            // Every started activity is kept, because earlier ones may finish on their own and the
            // last unfinished one is the screen left showing.
            started.add(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get())
            // The app's threads get five seconds to ask for the next one.
            intent = (0 until 50).firstNotNullOfOrNull {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                shadowOf(app).nextStartedActivity.also { if (it == null) Thread.sleep(100) }
            }
        }
        val screen = started.last { !it.isFinishing }
        fun texts(view: View): List<CharSequence> = when {
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is TextView && view.isShown && view.text.isNotEmpty() -> listOf(view.text)
            else -> emptyList()
        }
        println("Screen: ${screen.javaClass.name} ${screen.intent.extras ?: ""}\nTexts: ${texts(screen.window.decorView)}")
    }
}
