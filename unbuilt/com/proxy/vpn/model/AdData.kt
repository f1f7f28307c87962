/*
 * Describes one ad entry that can be passed between components as a Parcelable or a Serializable.
 * The Parcel constructor reads six strings and then one byte in the same order that writeToParcel
 * writes them. Adding or reordering a field means changing both together.
 */
package com.proxy.vpn.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class AdData(var source: String = "",
                  var name: String = "",
                  var key: String = "",
                  var type: String = "",
                  var place: String = "",
                  var description: String = "",
                  var enable: Boolean = true) : Parcelable, Serializable {

    /**
     * Matching is exact, so "Interstitial" or "banner " counts as neither type.
     */
    val isInterstitial get() = type == "interstitial"

    val isBanner get() = type == "banner"

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
        parcel.writeString(name)
        parcel.writeString(key)
        parcel.writeString(type)
        parcel.writeString(place)
        parcel.writeString(description)
        // Written as 1 or 0. The reader treats any nonzero byte as true.
        parcel.writeByte(if (enable) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AdData> {
        override fun createFromParcel(parcel: Parcel): AdData = AdData(parcel)

        override fun newArray(size: Int): Array<AdData?> = arrayOfNulls(size)
    }
}
