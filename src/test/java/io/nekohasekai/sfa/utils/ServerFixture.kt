package io.nekohasekai.sfa.utils

import android.os.Looper
import io.nekohasekai.sfa.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ListServer
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URI
import java.nio.file.Files

/**
 * The stand-in list server, on the port that R.string.server_list_url names, serving a list that
 * the test writes. A server that answers is a ServerSocket opened here on 127.0.0.1; one whose
 * name starts with "down" gets a loopback port that was closed again.
 */
class ServerFixture : AutoCloseable {
    private val loopback = InetAddress.getLoopbackAddress()
    private val sockets = mutableListOf<ServerSocket>()
    private val list = Files.createTempFile("servers", ".json")
    private val server: ListServer

    init {
        serve()
        val address = URI(RuntimeEnvironment.getApplication().getString(R.string.server_list_url))
        server = ListServer(address.port, list, null)
    }

    fun serve(vararg names: String) {
        val entries = names.joinToString(",") { name ->
            val port = if (name.startsWith("down")) ServerSocket(0, 1, loopback).use { it.localPort }
            else ServerSocket(0, 50, loopback).also { sockets += it }.localPort
            """{"country":"US","alisa_name":"$name","host":"127.0.0.1","port":$port,"uuid":"$name"}"""
        }
        Files.writeString(list, """{"servers":[$entries],"ads_start":[],"ads_banner":[],"ads_connect":[]}""")
    }

    override fun close() {
        server.close()
        sockets.forEach { it.close() }
        Files.deleteIfExists(list)
    }

    companion object {
        /** Runs the main looper until done() holds; fails after 10 s. */
        fun idleUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }
}
