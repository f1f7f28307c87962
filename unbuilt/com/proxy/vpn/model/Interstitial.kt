package com.proxy.vpn.model

import java.io.Serializable

/**
 * Groups interstitial AdData lists under start, connect and disconnect. Each list is empty by
 * default.
 */
data class Interstitial(var start: List<AdData> = ArrayList(),
                        var connect: List<AdData> = ArrayList(),
                        var disconnect: List<AdData> = ArrayList()) : Serializable
