/*
 * Holds one ad slot's settings, where key is both the ad unit id given to AdLoader and the cache
 * key in ADCenter. It is Parcelable, writing its six strings and the enable flag in a fixed order
 * that createFromParcel reads back in the same order.
 */
package com.android.ads

import android.os.Parcel
import android.os.Parcelable

data class AdData(
        var source: String = "",
        var name: String = "",
        var key: String = "", // 广告key
        var type: String = "", // 类型
        var place: String = "", //位置
        var description: String = "", // 描述
        var enable: Boolean = true // 是否开启
) : Parcelable {

    /**
     * The field order here must match the reads in createFromParcel, or the values land in the
     * wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
        parcel.writeString(name)
        parcel.writeString(key)
        parcel.writeString(type)
        parcel.writeString(place)
        parcel.writeString(description)
        // Writes enable as an int, 1 or 0; reading treats any nonzero value as true.
        parcel.writeInt(if (enable) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdData> {
        /**
         * The non-null assertions rely on writeToParcel having written non-null strings, which the
         * non-null String fields ensure.
         */
        override fun createFromParcel(parcel: Parcel): AdData {
            return AdData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<AdData?> {
            return arrayOfNulls(size)
        }
    }
}
