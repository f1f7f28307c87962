package io.nekohasekai.sfa.ktx;

import android.content.Context;
import android.content.pm.PackageManager;

import org.jetbrains.annotations.NotNull;

import z.h_2;

public final class ContextKt {
  /**
   * True only for PERMISSION_GRANTED; any other result, such as PERMISSION_DENIED, gives false.
   */
  public static final boolean hasPermission(@NotNull Context context,
      @NotNull String permission) {
    return h_2.a(context,
        permission) == PackageManager.PERMISSION_GRANTED;
  }
}
