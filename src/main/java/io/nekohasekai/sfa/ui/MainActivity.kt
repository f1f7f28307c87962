package io.nekohasekai.sfa.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import com.android.ads.ADCenter
import com.android.support.activity.SystemUIActivity
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import io.nekohasekai.sfa.Application
import io.nekohasekai.sfa.R
import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.bg.ServiceConnection
import io.nekohasekai.sfa.constant.Alert
import io.nekohasekai.sfa.constant.Status
import io.nekohasekai.sfa.databinding.ActivityMainBinding
import io.nekohasekai.sfa.ktx.DialogsKt
import io.nekohasekai.sfa.ktx.ContextKt
import io.nekohasekai.sfa.ui.main.HomeFragment
import io.nekohasekai.sfa.utils.DataCenter

/**
 * The main screen: HomeFragment, fed with the VPN service's status. Starting the service first asks
 * for the notification permission (API 33 and later) and the VPN permission.
 */
class MainActivity : SystemUIActivity(), ServiceConnection.Callback {

    val serviceStatus = MutableLiveData(Status.Stopped)

    private val connection = ServiceConnection(this, this)

    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), MainActivityListener(this, 0))
    private val vpnPermission = registerForActivityResult(PrepareVpn(), MainActivityListener(this, 1))
    private val notificationSettings =
        registerForActivityResult(NotificationSettings(this), MainActivityListener(this, 2))
    private val vpnSettings = registerForActivityResult(VpnSettings(this), MainActivityListener(this, 3))

    override fun isFitsSystemWindows(): Boolean {
        // HomeFragment pads its toolbar by the status bar's height itself.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityMainBinding.inflate(layoutInflater).root)
        connection.connect()
        if (savedInstanceState != null) {
            return
        }
        // Ads load once consent is answered (onConsentInfoUpdated).
        UserMessagingPlatform.getConsentInformation(this).requestConsentInfoUpdate(
            this, ConsentRequestParameters.Builder().build(), MainActivityListener(this, 0), { })
    }

    override fun onDestroy() {
        connection.disconnect()
        super.onDestroy()
    }

    fun startService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !ContextKt.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)
        ) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            requestVpnPermission()
        }
    }

    private fun requestVpnPermission() {
        val intent = VpnService.prepare(this)
        if (intent != null) {
            vpnPermission.launch(intent)
        } else {
            BoxService.start()
        }
    }

    override fun onServiceStatusChanged(status: Status) {
        serviceStatus.value = status
    }

    override fun onServiceAlert(type: Alert, message: String?) {
        // The connect dialog waits for Started, which is not coming.
        (supportFragmentManager.findFragmentById(R.id.fragment_home) as? HomeFragment)?.loading?.dismiss()
        val builder = when (type) {
            Alert.RequestNotificationPermission ->
                DialogsKt.errorDialogBuilder(this, R.string.service_error_missing_notification_permission)
                    .setNeutralButton(R.string.open_settings, ActivityDialogClickListener(this, 0))
            Alert.RequestVPNPermission ->
                DialogsKt.errorDialogBuilder(this, R.string.service_error_missing_permission)
                    .setNeutralButton(R.string.open_settings, ActivityDialogClickListener(this, 1))
            Alert.EmptyConfiguration ->
                DialogsKt.errorDialogBuilder(this, R.string.service_error_empty_configuration)
            Alert.CreateService -> DialogsKt.errorDialogBuilder(this, message.orEmpty())
                .setTitle(R.string.service_error_title_create_service)
            Alert.StartService -> DialogsKt.errorDialogBuilder(this, message.orEmpty())
                .setTitle(R.string.service_error_title_start_service)
        }
        if (type != Alert.RequestNotificationPermission && type != Alert.RequestVPNPermission) {
            builder.setNeutralButton(R.string.start, ActivityDialogClickListener(this, 2))
                .setNegativeButton(R.string.feedback, MainDialogClickListener())
        }
        builder.show()
    }

    /** The VPN permission dialog, answering whether it was given. */
    private class PrepareVpn : ActivityResultContract<Intent, Boolean>() {
        override fun createIntent(context: Context, input: Intent) = input

        override fun parseResult(resultCode: Int, intent: Intent?) = resultCode == Activity.RESULT_OK
    }

    /** The app's notification settings, answering whether notifications are on when the user is back. */
    private class NotificationSettings(private val context: Context) : ActivityResultContract<Unit?, Boolean>() {
        override fun createIntent(context: Context, input: Unit?): Intent =
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)

        override fun parseResult(resultCode: Int, intent: Intent?) =
            NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * The system's VPN settings, where another app's always-on VPN (which refuses the permission
     * dialog at once) is turned off; answers whether the permission is given when the user is back.
     */
    private class VpnSettings(private val context: Context) : ActivityResultContract<Unit?, Boolean>() {
        override fun createIntent(context: Context, input: Unit?) = Intent(Settings.ACTION_VPN_SETTINGS)

        override fun parseResult(resultCode: Int, intent: Intent?) = VpnService.prepare(context) == null
    }

    companion object {
        /** The notification permission: given, go on to the VPN permission. */
        @JvmStatic
        fun handleFirstResult(activity: MainActivity, granted: Boolean) {
            if (granted) {
                activity.requestVpnPermission()
            } else {
                activity.onServiceAlert(Alert.RequestNotificationPermission, null)
            }
        }

        /** The VPN permission: given, start the service. */
        @JvmStatic
        fun handleSecondResult(activity: MainActivity, granted: Boolean) {
            if (granted) {
                BoxService.start()
            } else {
                activity.onServiceAlert(Alert.RequestVPNPermission, null)
            }
        }

        /** Back from the notification settings: notifications on, go on to the VPN permission. */
        @JvmStatic
        fun handleThirdResult(activity: MainActivity, enabled: Boolean) {
            if (enabled) {
                activity.requestVpnPermission()
            }
        }

        /** Back from the VPN settings: start, or ask for the permission again. */
        @JvmStatic
        fun handleFourthResult(activity: MainActivity, granted: Boolean) {
            if (granted) {
                BoxService.start()
            } else {
                activity.requestVpnPermission()
            }
        }

        /** A failure's Feedback button. */
        @JvmStatic
        fun handleDialogClick(dialog: DialogInterface, which: Int) {
            Application.sendEmail()
        }

        /** The missing notification permission's Open settings button. */
        @JvmStatic
        fun handleFirstDialogClick(activity: MainActivity, dialog: DialogInterface, which: Int) {
            activity.notificationSettings.launch(null)
        }

        /** The missing VPN permission's Open settings button. */
        @JvmStatic
        fun handleSecondDialogClick(activity: MainActivity, dialog: DialogInterface, which: Int) {
            activity.vpnSettings.launch(null)
        }

        /** A failure's Start button: try again. */
        @JvmStatic
        fun handleThirdDialogClick(activity: MainActivity, dialog: DialogInterface, which: Int) {
            activity.startService()
        }

        /** Consent answered: show the start ad and load the connect screen's. */
        @JvmStatic
        fun onConsentInfoUpdated(activity: MainActivity) {
            val serverData = DataCenter.getInstance().localServerData ?: return
            FullAdActivity.start(activity, serverData.startAD)
            ADCenter.preloadAd(serverData.connectAD)
        }
    }
}
