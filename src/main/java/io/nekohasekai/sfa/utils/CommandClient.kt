package io.nekohasekai.sfa.utils

import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.StatusMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Streams what the running engine reports to handler, in scope: for ConnectionType.Status, its
 * StatusMessage about once a second. The stream ends on disconnect() or when the engine stops.
 */
class CommandClient(
    private val scope: CoroutineScope,
    private val connectionType: ConnectionType,
    private val handler: Handler,
) {

    enum class ConnectionType {
        Status,
    }

    interface Handler {
        fun onConnected() {
        }

        fun onDisconnected() {
        }

        fun updateStatus(status: StatusMessage)
    }

    private var job: Job? = null

    fun connect() {
        disconnect()
        job = scope.launch {
            handler.onConnected()
            try {
                while (isActive) {
                    when (connectionType) {
                        ConnectionType.Status -> handler.updateStatus(Libbox.readStatus())
                    }
                    delay(1000)
                }
            } catch (e: IOException) {
                // The engine stopped.
            } finally {
                handler.onDisconnected()
            }
        }
    }

    fun disconnect() {
        job?.cancel()
        job = null
    }
}
