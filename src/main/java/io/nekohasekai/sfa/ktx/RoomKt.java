/*
 * Converts Parcelable objects to and from raw byte arrays through a pooled Parcel.
 */
package io.nekohasekai.sfa.ktx;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

public final class RoomKt {
  @NotNull
  public static final byte[] marshall(@NotNull Parcelable parcelable) {
    Parcel parcel = Parcel.obtain();
    parcelable.writeToParcel(parcel, 0);
    // The bytes are taken out before recycle, since a recycled Parcel must not be read.
    byte[] byteArray = parcel.marshall();
    parcel.recycle();
    Objects.requireNonNull(byteArray);
    return byteArray;
  }

  public static final <T> T unmarshall(
      @NotNull byte[] bytes,
      @NotNull Function1 constructor) {
    Parcel parcel = Parcel.obtain();
    parcel.unmarshall(bytes, 0, bytes.length);
    // unmarshall leaves the position at the end of the data; rewinding lets constructor read from
    // the start.
    parcel.setDataPosition(0);
    Object value = constructor.invoke(parcel);
    // The Parcel is recycled once constructor returns, so the constructor must not keep it.
    parcel.recycle();
    return (T) value;
  }
}
