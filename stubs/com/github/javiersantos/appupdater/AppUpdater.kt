// Stands in for AppUpdater (not served here): offers the update JSON's version when it is newer.
package com.github.javiersantos.appupdater

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.github.javiersantos.appupdater.enums.UpdateFrom
import org.json.JSONObject
import java.net.URL

class AppUpdater(private val context: Context) {
    private var updateJSON = ""

    /**
     * The source argument is ignored in this stub; the real AppUpdater uses it to pick the update
     * source.
     */
    fun setUpdateFrom(updateFrom: UpdateFrom) = this
    fun setUpdateJSON(url: String) = apply { updateJSON = url }

    fun start() {
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        Thread {
            val json = runCatching { JSONObject(URL(updateJSON).readText()) }.getOrNull()
            if (json != null && json.optLong("latestVersionCode") > installed) Handler(Looper.getMainLooper()).post {
                AlertDialog.Builder(context).setMessage("Update to version ${json.optString("latestVersion")}?")
                    .setPositiveButton("Update") { _, _ -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("url")))) }.show()
            }
        }.start()
    }
}
