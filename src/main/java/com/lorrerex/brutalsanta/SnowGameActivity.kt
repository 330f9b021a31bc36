/*
 * Runs a small dodge game on the main thread. Start puts Santa back at the top and launches a
 * coroutine that moves the snow image back and forth between two wall images. Down moves Santa 40
 * pixels lower and checks for hits, and Stop pauses play. The isGame flag is shared by all of
 * these: the loop moves the snow only while it is true, and Down taps are ignored while it is
 * false. Touching the snow ends the round as Lose, and reaching the house ends it as Win.
 */
package com.lorrerex.brutalsanta

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SnowGameActivity : AppCompatActivity() {
    /**
     * Set by Start, Stop and a hit result, and read on each loop step and each Down tap.
     */
    var isGame = false
    /**
     * Kept so Start can cancel a previous loop before launching a new one, and so onDestroy can
     * end it.
     */
    private var job: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_snow_game)
        // Santa's target y, shared by the handlers below. Start resets it to 0 and each Down tap
        // adds 40, so three taps give 120.
        var y = 0f

        findViewById<Button>(R.id.bStop).setOnClickListener {
            findViewById<TextView>(R.id.tvResult).visibility = View.GONE

            isGame = false
        }

        findViewById<Button>(R.id.bStart).setOnClickListener {
            y = 0f
            findViewById<ImageView>(R.id.imSanta).animate().y( 0f)
            findViewById<TextView>(R.id.tvResult).visibility = View.GONE
            isGame = true

            job?.cancel()
            job = CoroutineScope(Dispatchers.Main).launch {
                var x = 20f
                var movingRight = true
                // Runs at most 10000 steps. While isGame is false a step does nothing and skips
                // the delay, so the remaining count runs out quickly.
                for (i in 0 until 10000) {
                    if (isGame) {
                        if (movingRight) {
                            x += 20f
                        } else {
                            x -= 20f
                        }
                        // Each step moves the snow 20 pixels over 70 ms, matching the delay at the
                        // end of the step. From x = 20, the first target is 40.
                        findViewById<ImageView>(R.id.imSnow).animate().x(x).setDuration(70)

                        val snowRect = Rect()
                        findViewById<ImageView>(R.id.imSnow).getHitRect(snowRect)
                        val leftRect = Rect()
                        findViewById<ImageView>(R.id.imLeft).getHitRect(leftRect)

                        val rightRect = Rect()
                        findViewById<ImageView>(R.id.imRight).getHitRect(rightRect)

                        // intersect shrinks snowRect to the overlap when it returns true, so the
                        // right-wall test below sees only that overlap.
                        if (snowRect.intersect(leftRect)) {
                            Log.wtf("Tag", "left")
                            // Touching the left wall turns the snow right, and touching the right
                            // wall turns it left.
                            movingRight = true

                        }
                        if (snowRect.intersect(rightRect)) {
                            movingRight = false
                            Log.wtf("Tag", "right")

                        }


                        delay(70)
                    }
                }
            }
        }

        findViewById<ImageView>(R.id.imDown).setOnClickListener {
            if (!isGame) return@setOnClickListener
            // Uses the accumulated target rather than the view's current position.
            y += 40f
            findViewById<ImageView>(R.id.imSanta).animate().y(y).setDuration(75)
            val santaRect = Rect()
            findViewById<ImageView>(R.id.imSanta).getHitRect(santaRect)
            val snowRect = Rect()
            findViewById<ImageView>(R.id.imSnow).getHitRect(snowRect)

            val houseRect = Rect()
            findViewById<ImageView>(R.id.imHouse).getHitRect(houseRect)


            // Here snowRect is shrunk, so santaRect stays whole for the house test. If both
            // overlap, the text ends as "Win".
            if (snowRect.intersect(santaRect)) {
                isGame = false
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvResult).text = "Lose"

            }
            if (santaRect.intersect(houseRect)) {
                isGame = false
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvResult).text = "Win"

            }

        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Ends the game loop so it stops looking up views after the screen is destroyed.
        job?.cancel()
    }
}
