/*
 * Binds the activity_full_ad layout, whose root is a FrameLayout, to fields for its ad container
 * and the tv_timing text view. inflate creates the tree and hands it to bind. bind looks up both
 * children by id and either builds the immutable binding or throws with the missing id's resource
 * name.
 */
package io.nekohasekai.sfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import io.nekohasekai.sfa.R;

public final class ActivityFullAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutAdContainer;

  @NonNull
  public final TextView tvTiming;

  private ActivityFullAdBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutAdContainer, @NonNull TextView tvTiming) {
    this.rootView = rootView;
    this.layoutAdContainer = layoutAdContainer;
    this.tvTiming = tvTiming;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to read the root's layout_ attributes against,
    // so the caller must supply layout parameters when adding the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_full_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullAdBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps past the return to the throw below, carrying the id last assigned.
    missingId: {
      id = R.id.layout_ad_container;
      FrameLayout layoutAdContainer = ViewBindings.findChildViewById(rootView, R.id.layout_ad_container);
      if (layoutAdContainer == null) {
        break missingId;
      }

      id = R.id.tv_timing;
      TextView tvTiming = ViewBindings.findChildViewById(rootView, R.id.tv_timing);
      if (tvTiming == null) {
        break missingId;
      }

      return new ActivityFullAdBinding((FrameLayout) rootView, layoutAdContainer, tvTiming);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
