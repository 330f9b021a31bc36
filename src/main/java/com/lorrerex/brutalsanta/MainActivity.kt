/*
 * Builds the start screen. Tapping the Santa image opens the snow game, and tapping the wiki text
 * opens a web page screen. Each time the screen is created, loadingActivity is called with a JSON
 * file name, a key string, this package name and two false flags.
 */
package com.lorrerex.brutalsanta

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.config.flurry.ANIMATION
import com.config.flurry.LOCAL_LINK
import com.config.flurry.WebViewActivity
import com.config.flurry.loadingActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        findViewById<ImageView>(R.id.imSataStart).setOnClickListener {
            startActivity(Intent(this, SnowGameActivity::class.java))
        }

        loadingActivity(
            this,
            "loadingBrutalSanta.json",
            "YOUR_FLURRY_API_KEY",
            "com.lorrerex.brutalsanta",
            false,
            false
        )

        findViewById<TextView>(R.id.tvSantaWiki).setOnClickListener {
            // Sets the shared top-level ANIMATION to the same file name passed to loadingActivity,
            // just before the web screen starts.
            ANIMATION = "loadingBrutalSanta.json"
            startActivity(
                Intent(this, WebViewActivity::class.java)
                    .putExtra(
                        LOCAL_LINK,
                        "https://en.wikipedia.org/wiki/Santa_Claus"
                    )
            )
        }


    }
}
