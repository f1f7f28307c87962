/*
 * Checks Application's feedback and rating helpers on a device where checkActivities lets only
 * resolvable intents start. Feedback with no mail handler must show the no_email_app toast, and
 * rating with no store handler must open the store's web page through a registered browser.
 */
package io.nekohasekai.sfa

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ApplicationTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun withoutAMailAppFeedbackSaysSo() {
        // Only activities that some app declares can start.
        shadowOf(app).checkActivities(true)
        Application.sendEmail()
        // Compared with the resource text itself, so the assertion holds in whatever locale the
        // resources resolve to.
        assertEquals(app.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutAStoreAppRateOpensTheStoreWebPage() {
        shadowOf(app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName))
        val browser = ResolveInfo()
        browser.activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        // Only this web intent resolves, to a made-up browser activity, so no other intent can
        // start.
        shadowOf(app.packageManager).addResolveInfoForIntent(web, browser)
        Application.toGooglePlay()
        // Compared by data URI alone: the started intent needs the same address, whatever its
        // other fields.
        assertEquals(web.data, shadowOf(app).nextStartedActivity.data)
    }
}
