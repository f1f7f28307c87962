/*
 * Holds the app's configuration, including version, forced flag, filters and ads, and builds it
 * from a JSON string through parse.
 */
package com.proxy.vpn.model

import com.android.support.json.JSON
import java.io.Serializable

data class AppConfig(var bt_filters: List<String> = arrayListOf(),
                     var version: Long = 0,
                     var forced: Boolean = false,
                     var ads: AD? = null) : Serializable {

    companion object {
        fun parse(json: String) = JSON.parseObject(json, AppConfig::class.java)
    }
}
