/*
 * Builds Material error dialogs without showing them. Each dialog is titled with the error_title
 * string and has a single OK button. The message can be a string resource id, a plain string or a
 * Throwable, and the Throwable overload reduces itself to the string overload.
 */
package io.nekohasekai.sfa.ktx;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.nekohasekai.sfa.R;

import org.jetbrains.annotations.NotNull;

public final class DialogsKt {
  @NotNull
  public static final MaterialAlertDialogBuilder errorDialogBuilder(@NotNull Context context,
      int message) {
    return new MaterialAlertDialogBuilder(context)
        .setTitle(R.string.error_title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null);
  }

  @NotNull
  public static final MaterialAlertDialogBuilder errorDialogBuilder(@NotNull Context context,
      @NotNull String message) {
    return new MaterialAlertDialogBuilder(context)
        .setTitle(R.string.error_title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null);
  }

  @NotNull
  public static final MaterialAlertDialogBuilder errorDialogBuilder(@NotNull Context context,
      @NotNull Throwable exception) {
    String localizedMessage = exception.getLocalizedMessage();
    // Falls back to toString when there is no localized message, so a bare IOException shows
    // java.io.IOException instead of null.
    if (localizedMessage == null) {
      localizedMessage = exception.toString();
    }
    return errorDialogBuilder(context, localizedMessage);
  }
}
