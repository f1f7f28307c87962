/*
 * Gives typed access to the activity_proxy_app layout: a switch, a recycler view, a toolbar and
 * the tv_app_size text view under a LinearLayout root. Inflation builds the tree and passes it to
 * bind. bind finds each child in a fixed order and stops at the first absent one by throwing an
 * exception that names it. The fields are final, so a binding stays tied to the one tree it was
 * built from.
 */
package io.nekohasekai.sfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import io.nekohasekai.sfa.R;

public final class ActivityProxyAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat btnSwitch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAppSize;

  private ActivityProxyAppBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat btnSwitch, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull TextView tvAppSize) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvAppSize = tvAppSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProxyAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller adds the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProxyAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_proxy_app, parent, false);
    // The inflater's own attach mode would return the parent rather than the root, so the view is
    // added here instead, and bind always gets the inflated root. This branch needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProxyAppBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so the exception below can name the view a break came
    // from.
    missingId: {
      id = R.id.btn_switch;
      SwitchCompat btnSwitch = ViewBindings.findChildViewById(rootView, R.id.btn_switch);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_app_size;
      TextView tvAppSize = ViewBindings.findChildViewById(rootView, R.id.tv_app_size);
      if (tvAppSize == null) {
        break missingId;
      }

      return new ActivityProxyAppBinding((LinearLayout) rootView, btnSwitch, recyclerView, toolbar,
          tvAppSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
