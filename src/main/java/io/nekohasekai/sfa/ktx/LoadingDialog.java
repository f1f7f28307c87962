/*
 * A dialog in the TranslucentNoTitle style that shows the dialog_connect layout. The layout is set
 * in the constructor, so the content exists before the dialog is first shown.
 */
package io.nekohasekai.sfa.ktx;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import io.nekohasekai.sfa.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadingDialog extends Dialog {
  public LoadingDialog(@NotNull Context context) {
    super(context, R.style.TranslucentNoTitle);
    setContentView(R.layout.dialog_connect);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
