/*
 * Runs the VPN as a foreground service that start and stop drive through intents to
 * onStartCommand. startVpn checks consent and a server, then a main-thread coroutine fetches the
 * configuration off the main thread, builds the engine and starts it, and the engine calls back
 * into openTun for the tun descriptor. Every failure goes through fail, which alerts the
 * registered callbacks and tears down through stopVpn, and changeStatus reports each status change
 * to the same callbacks.
 */
package io.nekohasekai.sfa.bg

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.ParcelFileDescriptor
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.android.support.SupportApplication
import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.PlatformInterface
import io.nekohasekai.libbox.TunOptions
import io.nekohasekai.sfa.R
import io.nekohasekai.sfa.constant.Alert
import io.nekohasekai.sfa.constant.Status
import io.nekohasekai.sfa.database.Settings
import io.nekohasekai.sfa.ui.MainActivity
import io.nekohasekai.sfa.utils.DataCenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * The app's VPN service. It fetches the selected server's engine configuration, opens the tun for
 * the engine (leaving out the per-app list) and runs the engine, reporting each status change and
 * each failure to the clients bound through ServiceConnection. Its state is touched on the main
 * thread only.
 */
class BoxService : VpnService(), PlatformInterface {

    /**
     * start uses startForegroundService, which obliges the service to call startForeground soon;
     * onStartCommand does that. stop reaches the running instance the same way, carrying
     * ACTION_STOP.
     */
    companion object {
        private const val ACTION_STOP = "io.nekohasekai.sfa.bg.STOP"
        private const val CHANNEL_ID = "service"
        private const val NOTIFICATION_ID = 1

        fun start() {
            val context = SupportApplication.getApplication()
            ContextCompat.startForegroundService(context, Intent(context, BoxService::class.java))
        }

        fun stop() {
            val context = SupportApplication.getApplication()
            context.startService(Intent(context, BoxService::class.java).setAction(ACTION_STOP))
        }
    }

    /** What ServiceConnection gets: the status, and (un)registering for changes and alerts. */
    inner class LocalBinder : Binder() {
        val status: Status get() = this@BoxService.status

        fun registerCallback(callback: ServiceConnection.Callback) {
            callbacks.add(callback)
        }

        fun unregisterCallback(callback: ServiceConnection.Callback) {
            callbacks.remove(callback)
        }
    }

    private val binder = LocalBinder()
    /**
     * A set keeps one entry per callback however often it registers, and notifies callbacks in
     * registration order.
     */
    private val callbacks = LinkedHashSet<ServiceConnection.Callback>()
    private val scope = MainScope()
    private var status = Status.Stopped
    private var job: Job? = null
    private var engine: io.nekohasekai.libbox.BoxService? = null
    private var tun: ParcelFileDescriptor? = null

    override fun onBind(intent: Intent): IBinder? {
        // The system binds with the VpnService action; the app's own clients bind without one.
        return if (intent.action == SERVICE_INTERFACE) super.onBind(intent) else binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            stopVpn()
        } else {
            // Every startForegroundService is to be answered with startForeground.
            startForeground(NOTIFICATION_ID, notification())
            // A start while Starting, Started or Stopping only posts the notification again; it
            // launches no second run.
            if (status == Status.Stopped) {
                startVpn()
            }
        }
        // A service the system kills is not recreated, so the VPN only starts on an explicit
        // start.
        return START_NOT_STICKY
    }

    /**
     * The system revoked the VPN, for example because another VPN app took over, and the run stops
     * as on a user stop.
     */
    override fun onRevoke() {
        stopVpn()
    }

    /**
     * Cancelling the scope also cancels a launch still in flight; engine and tun are closed
     * without status reports.
     */
    override fun onDestroy() {
        scope.cancel()
        engine?.close()
        tun?.close()
        super.onDestroy()
    }

    private fun startVpn() {
        // prepare returns an Intent while the user still has to consent, and a service cannot show
        // that dialog, so clients get an alert instead. Status is still Stopped here, so the
        // stopVpn inside fail reports nothing.
        if (prepare(this) != null) {
            fail(Alert.RequestVPNPermission, null)
            return
        }
        val dataCenter = DataCenter.getInstance()
        val server = dataCenter.selectServer ?: dataCenter.getCurrentFastestServer()
        if (server == null) {
            fail(Alert.EmptyConfiguration, null)
            return
        }
        changeStatus(Status.Starting)
        // MainScope runs the body on the main thread and only the fetch moves to IO, so engine and
        // status are still set on the main thread.
        job = scope.launch {
            val config = try {
                withContext(Dispatchers.IO) { DataCenter.fetch(server.url()) }
            } catch (e: IOException) {
                fail(Alert.CreateService, e.message)
                return@launch
            }
            if (config.isBlank()) {
                fail(Alert.EmptyConfiguration, null)
                return@launch
            }
            val engine = try {
                Libbox.newService(config, this@BoxService)
            } catch (e: Exception) {
                fail(Alert.CreateService, e.message)
                return@launch
            }
            // Stored before start, so a failing start still has its engine closed through fail and
            // stopVpn.
            this@BoxService.engine = engine
            try {
                engine.start()
            } catch (e: Exception) {
                fail(Alert.StartService, e.message)
                return@launch
            }
            changeStatus(Status.Started)
        }
    }

    /** Called by the engine as it starts. */
    override fun openTun(options: TunOptions): Int {
        val builder = Builder()
            .setSession(getString(R.string.app_name))
            .setMtu(options.getMTU())
            .addAddress(options.getInet4Address(), options.getInet4Prefix())
        if (options.getAutoRoute()) {
            // The default route: all IPv4 traffic goes into the tun.
            builder.addRoute("0.0.0.0", 0)
        }
        // Each listed package is left out of the VPN and its traffic goes direct; an empty set
        // leaves no app out.
        for (packageName in Settings.perAppProxyList) {
            try {
                builder.addDisallowedApplication(packageName)
            } catch (e: PackageManager.NameNotFoundException) {
                // Uninstalled since it was chosen: nothing to leave out.
            }
        }
        val tun = builder.establish() ?: throw IllegalStateException("missing VPN permission")
        // tun keeps ownership of the descriptor; the engine gets only the number, and stopVpn or
        // onDestroy closes it.
        this.tun = tun
        return tun.fd
    }

    private fun fail(alert: Alert, message: String?) {
        // Iterating a copy lets a callback unregister itself while it is being told. Alerts go out
        // before stopVpn, so a client learns the reason before Stopping and Stopped.
        callbacks.toList().forEach { it.onServiceAlert(alert, message) }
        stopVpn()
    }

    private fun stopVpn() {
        // Only a run that left Stopped reports Stopping and Stopped; a second stop, or a fail
        // before Starting, still tears down but reports nothing.
        val running = status != Status.Stopped
        if (running) {
            changeStatus(Status.Stopping)
        }
        job?.cancel()
        job = null
        engine?.close()
        engine = null
        tun?.close()
        tun = null
        // stopSelf ends the service only once no client is bound, so bound clients get Stopped
        // from changeStatus.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        stopSelf()
        if (running) {
            changeStatus(Status.Stopped)
        }
    }

    private fun changeStatus(status: Status) {
        // The status is set first because notification reads its label. Only Started posts the
        // notification again, so the first post from onStartCommand shows the Stopped label until
        // then.
        this.status = status
        if (status == Status.Started) {
            startForeground(NOTIFICATION_ID, notification())
        }
        callbacks.toList().forEach { it.onServiceStatusChanged(status) }
    }

    private fun notification(): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW
                )
            )
        }
        val open = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(status.label))
            .setContentIntent(open)
            .setOngoing(true)
            .build()
    }
}
