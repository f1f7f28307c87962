/*
 * Bundles the server list with three optional arrays of ad keys, and converts the bundle to and
 * from a Parcel and a JSON string. The parcel layout is the server count, then each server written
 * by Server.writeToParcel, then the start, banner and connect arrays. CREATOR reads them back in
 * that order. The ad getters build new AdData lists from the key arrays on every access.
 */
package io.nekohasekai.sfa.model

import android.os.Parcel
import android.os.Parcelable

import com.android.ads.AdData
import com.android.support.json.JSON

data class ServerData(
    var servers: MutableList<Server> = ArrayList(),
    var ads_start: Array<String>?,
    var ads_banner: Array<String>?,
    var ads_connect: Array<String>?
) : Parcelable {

    override fun describeContents(): Int {

        return 0

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(servers.size)
        for (server in servers) {
            server.writeToParcel(parcel, flags)
        }

        parcel.writeStringArray(ads_start)
        parcel.writeStringArray(ads_banner)
        parcel.writeStringArray(ads_connect)

    }

    /**
     * A null array yields an empty list rather than null, and each key becomes one banner AdData.
     */
    val bannerAD: List<AdData> get() = ads_banner?.map {
        AdData(
            source = "Google", key = it, type = "banner", description = "首页广告"
        )
    } ?: emptyList()

    /**
     * Start keys are tagged as interstitial, unlike the other two lists.
     */
    val startAD: List<AdData> get() = ads_start?.map {
        AdData(
            source = "Google", key = it, type = "interstitial", description = "启动广告"
        )
    } ?: emptyList()

    val connectAD: List<AdData> get() = ads_connect?.map {
        AdData(
            source = "Google", key = it, type = "banner", description = "连接广告"
        )
    } ?: emptyList()

    fun json(): String {

        return JSON.toJSONString(this)

    }

    companion object {

        fun parse(json: String): ServerData? {

            return JSON.parseObject(
                json, ServerData::class.java
            )

        }

        @JvmField
        val CREATOR: Parcelable.Creator<ServerData> = object : Parcelable.Creator<ServerData> {

            override fun createFromParcel(parcel: Parcel): ServerData {
                val count = parcel.readInt()
                val list = ArrayList<Server>(count)
                // 1..count is empty when count is 0, so no servers are read; with count 2, exactly
                // two Server records are consumed before the string arrays.
                for (i in 1..count) {
                    list.add(Server.CREATOR.createFromParcel(parcel))
                }
                return ServerData(
                    list,
                    parcel.createStringArray(),
                    parcel.createStringArray(),
                    parcel.createStringArray()
                )
            }

            override fun newArray(size: Int): Array<ServerData?> {
                return arrayOfNulls(size)
            }

        }

    }

}
