package io.nekohasekai.sfa.bg

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import io.nekohasekai.sfa.R
import io.nekohasekai.sfa.utils.DataCenter
import io.nekohasekai.sfa.utils.ServerFixture.Companion.idleUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import server.ListServer
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URI
import java.nio.file.Files

/**
 * A new user's device: the stand-in list server serving one server, "a", whose engine
 * configuration is the given text; the app's server list loaded from it; both permissions given;
 * BoxService created, with what the app binds and starts handed to it.
 */
class VpnFixture(configuration: String) : AutoCloseable {
    private val app = RuntimeEnvironment.getApplication()
    private val folder = Files.createTempDirectory("servers")
    private val server: ListServer
    val service = Robolectric.buildService(BoxService::class.java).create()

    init {
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val list = folder.resolve("servers.json")
        Files.writeString(list, """{"servers":[{"country":"US","alisa_name":"a","host":"127.0.0.1","port":$port,"uuid":"a"}]}""")
        Files.writeString(folder.resolve("a.json"), configuration)
        server = ListServer(URI(app.getString(R.string.server_list_url)).port, list, folder)
        DataCenter.getInstance().selectServer = null
        var updated = false
        DataCenter.getInstance().updateServers { updated = true }
        idleUntil { updated }

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowVpnService.setPrepareResult(null)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BoxService::class.java), service.get().onBind(Intent())
        )
    }

    /**
     * Hands the service the start and stop requests recorded since the last call. Robolectric
     * records a binding as a start too: clear() after the binding.
     */
    fun deliver() {
        while (true) {
            service.withIntent(shadowOf(app).nextStartedService ?: return).startCommand(0, 0)
        }
    }

    fun clear() = shadowOf(app).clearStartedServices()

    override fun close() {
        server.close()
        folder.toFile().deleteRecursively()
        service.destroy()
    }

    companion object {
        const val TUN = """{"inbounds":[{"type":"tun","inet4_address":"172.19.0.1/30","auto_route":true}]}"""
    }
}
