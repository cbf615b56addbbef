/*
 * Robolectric tests drive MainActivity through its launcher and share intents, the download button
 * with its format spinner, and the options menu. Each test builds a fresh activity with start;
 * click presses a button on the latest dialog, drains the main looper so posted work runs, and
 * returns the URL of the next started activity.
 */
package com.brabeza.oktube

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup runs the activity through create, start and resume, so views and menu handling are
     * ready before a test touches them.
     */
    private fun start(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun MainActivity.click(button: Int): String {
        getLatestAlertDialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes one intent off the queue, so each click checks only the
        // activity started by that press; the !! fails the test if the intent has no data.
        return shadowOf(this).nextStartedActivity.run { assertEquals(Intent.ACTION_VIEW, action); dataString!! }
    }

    @Test
    fun launcherAndShareStarts() = start().run {
        assertNotNull(supportActionBar)
        val formats = findViewById<Spinner>(R.id.video_format).adapter
        assertEquals(listOf("MP4", "MP3", "M4A"), List(formats.count) { formats.getItem(it) })
        assertEquals("", findViewById<EditText>(R.id.videoid).text.toString())
        val share = start(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://x/abc"))
        assertEquals("x/abc", share.findViewById<EditText>(R.id.videoid).text.toString())
    }

    @Test
    fun downloadOpensLinkInChosenFormat() = start().run {
        val download = findViewById<Button>(R.id.download)
        download.performClick()
        assertEquals("Please, enter the  video ID!", getTextOfLatestToast())
        assertNull(getLatestAlertDialog())
        // The listener is called directly after setSelection, so the activity sees index 1, which
        // is MP3 in the list checked above.
        findViewById<Spinner>(R.id.video_format).run { setSelection(1, false); onItemSelectedListener!!.onItemSelected(this, null, 1, 1) }
        findViewById<EditText>(R.id.videoid).setText("api/abc")
        download.performClick()
        assertEquals("Download this video as mp3?", shadowOf(getLatestAlertDialog()).message)
        val link = click(AlertDialog.BUTTON_POSITIVE)
        assertEquals("https://mp3/api/abc", link.substringBeforeLast('/'))
        // The last path segment must equal the current Unix time in seconds, within two seconds;
        // the part before it joins the lower-cased format and the entered ID.
        assertEquals(System.currentTimeMillis() / 1000.0, link.substringAfterLast('/').toDouble(), 2.0)
    }

    @Test
    fun menuShowsHelpAndMoreApps() = start().run {
        assertTrue(onOptionsItemSelected(RoboMenuItem(R.id.action_help)))
        assertEquals("Use only video ID including api. exampleapi/videoid", getTextOfLatestToast())
        onOptionsItemSelected(RoboMenuItem(R.id.action_apps))
        shadowOf(getLatestAlertDialog()).run { assertEquals("More apps", title); assertEquals("Find more apps by this developer:", message) }
        assertEquals("https://labs.xda-developers.com/store/author/sampledev", click(AlertDialog.BUTTON_POSITIVE))
        // The latest dialog is still the More apps one, so its negative button is pressed next and
        // only the prefix of its URL is checked.
        assertTrue(click(AlertDialog.BUTTON_NEGATIVE).startsWith("https://play.google.com/"))
    }
}
