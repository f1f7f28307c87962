package io.nekohasekai.sfa

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ListServer
import java.nio.file.Path
import java.time.Duration

/**
 * The README's start command (`mvn test -Dtest=StartApp`; the default test run leaves it out):
 * with the stand-in server of stubs/ serving stubs/server/servers.json, Robolectric, as the
 * host, starts the launcher activity from the launcher intent, lets the app run for a while and
 * prints each screen that it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val port = Uri.parse(context.getString(R.string.server_list_url)).port
        ListServer(port, Path.of("stubs/server/servers.json"), Path.of("stubs/server/configs")).use {
            val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
                .addCategory(Intent.CATEGORY_LAUNCHER)
            var screen: Activity = open(launcher)
            val looper = shadowOf(Looper.getMainLooper())
            // 20 s of the app's time; background work (the server fetch) gets real time to run.
            repeat(200) {
                Thread.sleep(20)
                looper.idleFor(Duration.ofMillis(100))
                val next = shadowOf(screen).nextStartedActivity
                if (next != null) {
                    screen = open(next)
                }
            }
        }
    }

    private fun open(intent: Intent): Activity {
        val name = intent.component!!.className
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .mapNotNull { fragment -> fragment.view?.let { activity.resources.getResourceEntryName(it.id) } }
        println("screen: ${type.simpleName}" + if (fragments.isEmpty()) "" else " with ${fragments.joinToString()}")
        return activity
    }
}
