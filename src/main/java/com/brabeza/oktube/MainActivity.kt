/*
 * Sets up a single screen that turns a typed or shared video identifier into a download link and
 * opens it in another app. On launch it checks a remote JSON file for app updates, copies text
 * from a plain-text share into the input field, starts push notifications, wires the format
 * spinner and download button, and loads a banner ad. The spinner listener writes selectedFormat,
 * which download later reads to build the confirmation message and the URL. The options menu shows
 * a help toast or a dialog linking to other apps.
 */
package com.brabeza.oktube

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.github.javiersantos.appupdater.AppUpdater
import com.github.javiersantos.appupdater.enums.UpdateFrom
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.onesignal.OneSignal
import org.jetbrains.anko.alert

class MainActivity : AppCompatActivity() {

    /**
     * Lowercase extension ("mp4", "mp3" or "m4a"); written only by the spinner listener in
     * qualityOptions and read by download.
     */
    lateinit var selectedFormat :String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))


        AppUpdater(this)

        // Starts an update check against a JSON descriptor at a fixed remote location.
        AppUpdater(this)
            .setUpdateFrom(UpdateFrom.JSON)
            .setUpdateJSON("https://raw.githubusercontent.com/sampledev/okTube/master/updater.json")
            .start()

        val action = intent.action
        val type = intent.type

        // Only shares whose type is "text/plain" fill the field; ordinary launches leave it as the
        // layout defines it.
        if (Intent.ACTION_SEND == action && type != null) {
            if ("text/plain" == type) {
                handleSendText(intent)
            }
        }

        // Shows pushes as notifications even while the app is in the foreground, and unsubscribes
        // the device when the user has disabled notifications.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init()
        // Must run before the user taps download, since the spinner listener is what assigns
        // selectedFormat.
        qualityOptions()
        findViewById<Button>(R.id.download).setOnClickListener { download() }
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID")
        findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())
    }

    fun handleSendText(intent: Intent) {
        val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)

        if (sharedText != null) {
            val textVideoID = findViewById<EditText>(R.id.videoid)
            textVideoID.text.clear()
            textVideoID.setText(sharedText.replace("https://", ""))
        }
    }

    fun qualityOptions() {
        // quality
        val video_format = findViewById<Spinner>(R.id.video_format)
        val items = arrayOf("MP4", "MP3", "M4A")

        video_format.adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items)
        video_format.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
                // selectedItem is compared by equality with the labels in items, so renaming a
                // label without editing these branches leaves selectedFormat unchanged for that
                // choice.
                if (video_format.selectedItem == "MP4") {
                    selectedFormat = "mp4"
                } else if (video_format.selectedItem == "MP3") {
                    selectedFormat = "mp3"
                } else if (video_format.selectedItem == "M4A") {
                    selectedFormat = "m4a"
                }
            }
            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        }
    }

    fun download() {
        val videoIdField = findViewById<EditText>(R.id.videoid)
        val ytid = videoIdField.text.toString()
        val url = "https://"
        if (ytid.isEmpty()) {
            Toast.makeText(applicationContext, "Please, enter the  video ID!", Toast.LENGTH_LONG).show()
        } else if (ytid.length > 0) {

            val dialogStart = getString(R.string.download_dialog)
            val dialogEnd = getString(R.string.download_dialog2)
            // The message is the first string resource, a space, the format, then the second
            // resource joined directly.
            this.alert("$dialogStart $selectedFormat$dialogEnd") {
                positiveButton(android.R.string.yes) {
                    // Seconds since the epoch, appended as the last path segment.
                    val currentUnixTime = System.currentTimeMillis() / 1000L
                    val ytvideo = url + selectedFormat + "/" + ytid + "/" + currentUnixTime
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ytvideo)))
                }
            }.show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    /**
     * Returns true for the two handled items; any other id defers to the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        when (item.itemId) {
            R.id.action_help -> Toast.makeText(this, "Use only video ID including api. exampleapi/videoid", Toast.LENGTH_LONG).show()
            R.id.action_apps -> {
                val titles = getString(R.string.more_apps)
                val messages = getString(R.string.textmore_apps)
                // Each button opens an external store page through ACTION_VIEW, letting the system
                // pick the handling app.
                this.alert(messages) {
                    title = titles
                    positiveButton("XDA Labs") {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://labs.xda-developers.com/store/author/sampledev")))
                    }
                    negativeButton("Google Play Store") {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=brabeza.downloader.videodownloader")))
                    }
                }.show()
            }
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }
}
