package io.nekohasekai.sfa

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.android.support.SupportApplication

class Application : SupportApplication() {

    companion object {

        /**
         * Opens the mail app on a new mail to the feedback address, its subject naming the app and
         * its version. Without a mail app a toast says so.
         */
        fun sendEmail() {
            val context = SupportApplication.getApplication()
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)))
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME)
            // The application context has no task of its own.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, R.string.no_email_app, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Opens this app's page in the store app, or the store's web page when no app handles
         * market: links.
         */
        fun toGooglePlay() {
            val context = SupportApplication.getApplication()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Tried rather than resolved first: from Android 11 on, other apps are hidden from
            // resolveActivity unless the manifest declares them.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)
                context.startActivity(intent)
            }
        }
    }
}
