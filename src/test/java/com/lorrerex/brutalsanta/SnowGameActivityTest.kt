/*
 * Tests the snowball game by tapping its views and running the main looper by hand. round presses
 * start, waits, then taps down once every 100 ms. Four quick taps lose to a snowball, and seven
 * taps after a one-second wait win at the house. Down before start does nothing, and a second
 * start or destroying the screen leaves no task scheduled.
 */
package com.lorrerex.brutalsanta

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SnowGameActivityTest {
    private val screen = Robolectric.buildActivity(SnowGameActivity::class.java).setup()
    private val game = screen.get()
    private val result get() = game.findViewById<TextView>(R.id.tvResult)
    private fun tap(id: Int) = game.findViewById<View>(id).performClick()

    private val looper = shadowOf(Looper.getMainLooper())
    // Animations move the clock on with each frame, so time is played task by task.
    private fun play(ms: Long) {
        val end = SystemClock.uptimeMillis() + ms
        // A next task time of zero means the queue is empty, so play stops early instead of
        // looping until the clock reaches the end.
        while (SystemClock.uptimeMillis() < end && looper.nextScheduledTaskTime != Duration.ZERO) looper.runOneTask()
    }

    private fun round(waitMs: Long, taps: Int) {
        tap(R.id.bStart)
        play(waitMs)
        repeat(taps) { tap(R.id.imDown); play(100) }
    }

    @Test
    fun snowballLosesTheRoundAndStopHidesTheResult() {
        round(0, 4)
        assertEquals("Lose" to View.VISIBLE, result.text to result.visibility)
        tap(R.id.bStop)
        assertEquals(View.GONE, result.visibility)
    }

    @Test
    fun houseWinsTheRound() {
        round(1000, 7)
        assertEquals("Win" to View.VISIBLE, result.text to result.visibility)
    }

    @Test
    fun downDoesNothingBeforeStart() {
        tap(R.id.imDown)
        play(100)
        // Santa starts at y 0, so any move caused by the tap would show here.
        assertEquals(0f, game.findViewById<View>(R.id.imSanta).y)
        assertEquals(View.GONE, result.visibility)
    }

    @Test
    fun restartOrLeavingEndsTheSnowballLoop() {
        tap(R.id.bStart)
        tap(R.id.bStart)
        screen.destroy()
        play(1000)
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
    }
}
