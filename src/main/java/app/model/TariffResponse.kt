/*
 * Holds a named entity with an extra 64-bit flags value, which is carried through Parcel and
 * included in equality.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.sound.ParcelCreator
import com.google.gson.annotations.SerializedName

class TariffResponse : NamedEntity {
    @SerializedName("flags")
    @JvmField
    var flags: Long = 0

    constructor()

    /**
     * Reads flags last, mirroring writeToParcel, which writes them after the parent's fields.
     */
    constructor(parcel: Parcel) : super(parcel) {
        flags = parcel.readLong()
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        super.writeToParcel(parcel, flags)
        parcel.writeLong(this.flags)
    }

    override fun equals(other: Any?): Boolean {
        if (super.equals(other)) {
            val r = other as TariffResponse
            // A null name and an empty name count as equal; otherwise the names must match
            // exactly.
            if (if (r.name != null && r.name!!.isNotEmpty()) r.name != name else name != null && name!!.isNotEmpty()) return false
            return flags == r.flags
        }
        return false
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<TariffResponse> =
            ParcelCreator(24) as Parcelable.Creator<TariffResponse>
    }
}
