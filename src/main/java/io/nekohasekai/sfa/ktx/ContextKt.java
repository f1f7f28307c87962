/*
 * Reports whether a runtime permission is granted to the app by comparing ContextCompat's check
 * result with PERMISSION_GRANTED.
 */
package io.nekohasekai.sfa.ktx;

import android.content.Context;
import android.content.pm.PackageManager;

import org.jetbrains.annotations.NotNull;

import androidx.core.content.ContextCompat;

public final class ContextKt {
  public static final boolean hasPermission(@NotNull Context context,
      @NotNull String permission) {
    return ContextCompat.checkSelfPermission(context,
        permission) == PackageManager.PERMISSION_GRANTED;
  }
}
