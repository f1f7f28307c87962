/*
 * Parses JSON into server data and pushes the top-level TCP and UDP port arrays onto every listed
 * server.
 */
package com.proxy.vpn.model

import com.android.support.json.JSON
import java.io.Serializable

data class ServerData(
    var tcp: IntArray? = null,
    var udp: IntArray? = null,
    var servers: List<Server> = mutableListOf()
) : Serializable {
    companion object {
        fun parse(json: String): ServerData? {
            // A null parse result skips the copy and is returned as null.
            return JSON.parseObject(json, ServerData::class.java)?.apply {
                // Every server inherits the shared port lists
                servers.forEach {
                    it.udp = udp
                    it.tcp = tcp
                }
            }
        }
    }
}
