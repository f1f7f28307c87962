/*
 * Holds one server's connection details and passes it between Android components as a Parcelable.
 * writeToParcel and the CREATOR companion must handle the nine fields in the same order. Equality
 * and hashing both rest on host alone, so hash-based collections treat two entries with the same
 * host as one server.
 */
package io.nekohasekai.sfa.model

import android.os.Parcel
import android.os.Parcelable

data class Server(
    var country: String = "",
    var country_name: String = "",
    var alisa_name: String = "",
    var host: String = "",
    var port: Int = 0,
    var uuid: String = "",
    var password: String = "",
    var load: Int = 0,
    var timeOut: Double = -1.0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel, so adding or reordering a field
     * means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country);
        parcel.writeString(country_name);
        parcel.writeString(alisa_name);
        parcel.writeString(host);
        parcel.writeInt(port);
        parcel.writeString(uuid);
        parcel.writeString(password);
        parcel.writeInt(load);
        parcel.writeDouble(timeOut);

    }

    // Servers are identified by their host only
    override fun equals(other: Any?): Boolean {

        if (other == null) {
            return false;
        } else if (other is Server) {

            // Only host is compared, so two entries whose port, uuid or other fields differ still
            // count as equal.
            return other.host == host

        } else {
            return super.equals(other);
        }


    }

    /**
     * Hashes host alone to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return host.hashCode()
    }

    fun url(): String {

        return "http://$host:$port/$uuid"

    }

    companion object CREATOR : Parcelable.Creator<Server> {

        override fun createFromParcel(parcel: Parcel): Server {

            return Server(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble(),
            )
        }

        override fun newArray(size: Int): Array<Server?> {
            return arrayOfNulls(size)
        }

    }

}
