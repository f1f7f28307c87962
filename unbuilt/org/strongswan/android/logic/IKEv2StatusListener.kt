/*
 * Binds to VpnStateService, registers a state listener once the binder arrives, and passes VPN
 * state changes on to the registered ConnectionListener callbacks. bindService must be called
 * before any events flow, and unbindService reverses both steps. Only CONNECTED, DISCONNECTING and
 * error states produce callbacks; other states are ignored.
 */
package org.strongswan.android.logic

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.proxy.vpn.listener.ConnectionListener
import org.strongswan.android.logic.VpnStateService.ErrorState
import org.strongswan.android.logic.VpnStateService.State
import org.strongswan.android.logic.VpnStateService.VpnStateListener

class IKEv2StatusListener {
    /**
     * Callbacks fire in insertion order, and adding the same listener twice makes it fire twice.
     */
    private val listeners = mutableListOf<ConnectionListener>()

    fun add(listener: ConnectionListener) {
        listeners.add(listener)
    }

    fun remove(listener: ConnectionListener) {
        listeners.remove(listener)
    }

    /**
     * Set only while bound; it is null before the connection and after a disconnection, so calls
     * on it are null-safe.
     */
    private var mService: VpnStateService? = null

    fun bindService(c: Context) {
        val intent = Intent(c, VpnStateService::class.java)
        c.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Remove the listener and unbind the VpnService
     */
    fun unbindService(c: Context) {
        // Each step has its own try, so a failed unregister still lets the unbind run.
        try {
            mService?.unregisterListener(mVpnStateListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            c.unbindService(mServiceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Callback for service binding, passed to bindService()
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                // The cast expects the service's LocalBinder; any other binder type throws, is
                // caught, and leaves mService unset.
                val binder = service as VpnStateService.LocalBinder
                mService = binder.service
                mService?.registerListener(mVpnStateListener)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Clearing the reference makes isVPNActive report false until the service is bound
            // again.
            mService = null
        }
    }

    /**
     * Listener for VpnStateService
     */
    private val mVpnStateListener: VpnStateListener = object : VpnStateListener {
        override fun stateChanged() {
            val service = mService
            if (service != null) {
                // Any error state reports failure, whatever the connection state is.
                if (service.errorState === ErrorState.NO_ERROR) {
                    val state = service.state
                    if (state != null) {
                        when (state) {
                            State.CONNECTING -> {
                            }
                            State.CONNECTED -> callOnConnected()
                            // Listeners hear of the disconnection at DISCONNECTING, not at a later
                            // state.
                            State.DISCONNECTING -> callOnDisconnected()
                            else -> {
                            }
                        }
                    }
                } else {
                    callOnFailed()
                }
            }
        }
    }

    /**
     * True only when a bound service reports CONNECTED.
     */
    fun isVPNActive(): Boolean {
        return mService?.state == VpnStateService.State.CONNECTED ?: false
    }

    private fun callOnConnected() {
        for (listener in listeners) {
            listener.onConnected()
        }
    }

    private fun callOnDisconnected() {
        for (listener in listeners) {
            listener.onDisconnected()
        }
    }

    private fun callOnFailed() {
        for (listener in listeners) {
            listener.onFailed()
        }
    }
}
