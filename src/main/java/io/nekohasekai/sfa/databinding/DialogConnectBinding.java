/*
 * Binds the dialog_connect layout: an AVLoadingIndicatorView and a status text view under a
 * LinearLayout root. inflate builds the tree and can attach it to a parent. bind locates the two
 * children and throws with the missing id's resource name if either is absent.
 */
package io.nekohasekai.sfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import io.nekohasekai.sfa.R;
import io.nekohasekai.sfa.ktx.AVLoadingIndicatorView;

public final class DialogConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView indicator;

  @NonNull
  public final TextView tvStatus;

  private DialogConnectBinding(@NonNull LinearLayout rootView,
      @NonNull AVLoadingIndicatorView indicator, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConnectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The indicator is checked first, so if both views are missing the message names indicator.
      id = R.id.indicator;
      AVLoadingIndicatorView indicator = ViewBindings.findChildViewById(rootView, R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, R.id.tv_status);
      if (tvStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogConnectBinding((LinearLayout) rootView, indicator, tvStatus);
    }
    // getResourceName maps the stored id to its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
