package io.nekohasekai.sfa.bg

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import io.nekohasekai.sfa.constant.Alert
import io.nekohasekai.sfa.constant.Status

/**
 * Binds to BoxService and hands its status to callback: the current status once connected and,
 * when register is true, every change and every alert after it.
 */
class ServiceConnection(
    private val context: Context,
    private val callback: Callback,
    private val register: Boolean = true,
) : android.content.ServiceConnection {

    private var binder: BoxService.LocalBinder? = null
    private var bound = false

    fun connect() {
        // Binding creates the service when it is not running; it then reports Stopped.
        bound = context.bindService(
            Intent(context, BoxService::class.java), this, Context.BIND_AUTO_CREATE
        )
    }

    fun disconnect() {
        binder?.unregisterCallback(callback)
        binder = null
        if (bound) {
            bound = false
            context.unbindService(this)
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        val binder = service as? BoxService.LocalBinder ?: return
        this.binder = binder
        if (register) {
            binder.registerCallback(callback)
        }
        callback.onServiceStatusChanged(binder.status)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        binder = null
        callback.onServiceStatusChanged(Status.Stopped)
    }

    interface Callback {
        fun onServiceStatusChanged(status: Status)

        fun onServiceAlert(type: Alert, message: String?) {
        }

        fun onServiceWriteLog(message: String?) {
        }

        fun onServiceResetLogs(messages: MutableList<String>) {
        }
    }
}
