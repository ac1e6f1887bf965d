/*
 * Shows a progress bar that counts up with random pacing and rotating captions, then opens
 * MainActivity. Each tick is a one-shot TimerTask that updates the views, increments step and
 * broadcasts ACTION_UPDATE_PROGRESSBAR to this package. The receiver answers by scheduling the
 * next tick with the delay periods[step]. When step reaches 100 the next tick starts MainActivity
 * and finishes the splash. An ACTION_FINISH_PROGRESSBAR broadcast swaps in fastPeriods, so the
 * remaining steps run 1 ms apart.
 */
package com.obmevan.obmevan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import io.embrace.android.embracesdk.annotation.StartupActivity

import java.util.Random
import java.util.Timer
import java.util.TimerTask

/**
 * Shows a simulated loading progress and then launches [MainActivity].
 */
@StartupActivity
class SplashActivity : AppCompatActivity() {
    /**
     * Shared between the timer thread and the receiver; it indexes periods and is the percent
     * shown.
     */
    private var step = 0
    private var nextCaptionStep = 0
    private var timer: Timer? = null
    private var receiver: BroadcastReceiver? = null
    private lateinit var progressBar: ProgressBar
    lateinit var textView: TextView
    private var informationView: TextView? = null
    /**
     * Delay in milliseconds before each step, indexed by step; the 105 entries cover steps 0 to
     * 100.
     */
    var periods = IntArray(105)
    var fastPeriods = IntArray(105)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.splash_screen)
        progressBar = findViewById(R.id.progressBar)
        progressBar.setProgress(0)
        textView = findViewById(R.id.textView)
        textView.text = ""
        informationView = findViewById(R.id.informationText)
        val filter = IntentFilter()
        filter.addAction(ACTION_UPDATE_PROGRESSBAR)
        filter.addAction(ACTION_FINISH_PROGRESSBAR)
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                // Ignores broadcasts once step has run past the last period.
                if (periods.size - 1 < step) return
                if (ACTION_UPDATE_PROGRESSBAR == action) {
                    generateNewTimer(periods[step])
                } else if (ACTION_FINISH_PROGRESSBAR == action) {
                    Log.d("BDS", "progressbar recieved")
                    // Cancels the pending tick and reschedules the current step with the 1 ms
                    // delay; later steps also use fastPeriods because periods now points to it.
                    timer!!.cancel()
                    periods = fastPeriods
                    generateNewTimer(periods[step])
                }
            }
        }
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these two actions to the splash.
        registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        Log.d(TAG, "Registering Receiver")
        var index = 0
        while (index < 105) {
            val random = Random()
            // The delay grows with the square of the index scaled by a random factor in [0, 1):
            // for index 99 and factor 0.9 it is 25 + 9801 × 0.9 = 8845 ms after truncation.
            periods[index] = (25 + (index) * (index) * random.nextFloat()).toInt()
            fastPeriods[index] = 1
            index++
        }
        // periods[0] is always 25, so the first tick runs after 25 ms.
        generateNewTimer(periods[step])
    }

    override fun onDestroy() {
        super.onDestroy()
        // A pending step would otherwise run on the destroyed splash and start MainActivity.
        timer?.cancel()
        unregisterReceiver(receiver!!)
    }

    private fun setText(step: Int) {
        val captions = arrayOf(
            "Unpacking Campsite",
            "Leveling RV",
            "Locating Hookup",
            "Analyzing Best Campgrounds",
            "Checking Weather",
            "Checking Nearby Attractions",
            "Analyzing Routes",
            "Reading Campground Map",
            "Reading Park Tips",
            "Looking For Gas Stations",
            "Checking Internet Speeds",
            "Opening Awning",
            "Packing Bugspray",
            "Packing Sunscreen",
            "Planning With RV Trip Wizard",
            "Starting Generator",
            "Finding Nearest Bathroom",
            "Exploring Local Rivers",
            "Starting Campfire",
            "Cooking Dinner",
            "Rolling Out Mat",
            "Packing Drinks",
            "Putting Up Rain Tarp",
            "Taking Great Pictures"
        )
        // Steps 31–39 always show the first-load notice. Otherwise the caption changes only when
        // the step passes nextCaptionStep, which then advances by 0–11, and the caption is chosen
        // by step % 24.
        if (step in 31..39) {
            setInformationText("The first load can take longer than others...")
        } else if (nextCaptionStep < step) {
            val random = Random()
            // Example: with nextCaptionStep 0, step 1 passes it, nextInt(12) returns 5 and caption
            // 1 is shown; the next change waits until step 6.
            nextCaptionStep += random.nextInt(12)
            setInformationText(captions[step % 24])
        }
    }

    private fun setInformationText(newText: String) {
        // Called from the timer thread through setText, so the change is posted to the UI thread.
        if (informationView!!.text !== newText) {
            runOnUiThread { informationView!!.text = newText }
        }
    }

    private fun generateNewTimer(period: Int) {
        if (timer != null) timer!!.cancel()
        timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                if (step < 100) {
                    val label = "$step%"
                    runOnUiThread { textView.text = label }
                    progressBar.setProgress(step)
                    setText(step)
                    // Cancels its own timer after the first run, so the repeating schedule fires
                    // once; the next tick only comes from the broadcast below.
                    timer!!.cancel()
                    step++
                    val intent = Intent(ACTION_UPDATE_PROGRESSBAR)
                    // Restricts the broadcast to this app so it reaches the not-exported receiver.
                    intent.setPackage(packageName)
                    sendBroadcast(intent)
                } else {
                    // Reached when step is 100; the receiver's bounds check still lets step 100
                    // through because periods has 105 entries.
                    timer!!.cancel()
                    val mainIntent = Intent(
                        this@SplashActivity,
                        MainActivity::class.java
                    )
                    startActivity(mainIntent)
                    finish()
                }
            }
        }
        try {
            timer!!.schedule(task, period.toLong(), period.toLong())
        } catch (e: IllegalStateException) {
            Log.w(TAG, "Timer has already been cancelled")
        }
    }

    companion object {
        const val TAG: String = "Splash Activity"
        const val ACTION_UPDATE_PROGRESSBAR: String = "update_progressbar"
        const val ACTION_FINISH_PROGRESSBAR: String = "finish_progressbar"
    }
}
