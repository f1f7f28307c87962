package com.proxy.vpn.model

import java.io.Serializable

/**
 * Groups banner AdData lists under main, connect and disconnect. Each list is empty by default.
 */
data class Banner(var main: List<AdData> = ArrayList(),
                  var connect: List<AdData> = ArrayList(),
                  var disconnect: List<AdData> = ArrayList()) : Serializable
