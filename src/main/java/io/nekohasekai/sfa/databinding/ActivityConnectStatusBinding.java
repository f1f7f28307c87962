/*
 * Holds typed references to the views of the activity_connect_status layout so callers skip
 * repeated lookups. Both inflate overloads build the view tree and pass it to bind. bind resolves
 * the ad container, tick view and toolbar below the root, and throws naming the first id it cannot
 * find. getRoot returns the LinearLayout at the top of that tree.
 */
package io.nekohasekai.sfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.github.teldenor.library.TickView;

import io.nekohasekai.sfa.R;

public final class ActivityConnectStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutAdContainer;

  @NonNull
  public final TickView tickViewAccent;

  @NonNull
  public final Toolbar toolbar;

  private ActivityConnectStatusBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutAdContainer, @NonNull TickView tickViewAccent,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layoutAdContainer = layoutAdContainer;
    this.tickViewAccent = tickViewAccent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to work out layout parameters, and attachment happens
    // below. attachToParent true with a null parent throws a NullPointerException at the addView
    // call.
    View root = inflater.inflate(R.layout.activity_connect_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectStatusBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found; if
    // several are missing, the earliest in this order is reported.
    missingId: {
      id = R.id.layout_ad_container;
      FrameLayout layoutAdContainer = ViewBindings.findChildViewById(rootView, R.id.layout_ad_container);
      if (layoutAdContainer == null) {
        break missingId;
      }

      id = R.id.tick_view_accent;
      TickView tickViewAccent = ViewBindings.findChildViewById(rootView, R.id.tick_view_accent);
      if (tickViewAccent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The layout's top element must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityConnectStatusBinding((LinearLayout) rootView, layoutAdContainer, tickViewAccent,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
