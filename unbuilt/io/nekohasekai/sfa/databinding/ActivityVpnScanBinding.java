/*
 * Binds the activity_vpn_scan layout, a LinearLayout root holding a Material linear progress
 * indicator and a recycler view for results. inflate creates the tree and passes it to bind. bind
 * looks up both children by their camel-case ids and throws with the resource name of the first
 * one it finds missing.
 */
package io.nekohasekai.sfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import io.nekohasekai.sfa.R;

public final class ActivityVpnScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearProgressIndicator scanVPNProgress;

  @NonNull
  public final RecyclerView scanVPNResult;

  private ActivityVpnScanBinding(@NonNull LinearLayout rootView,
      @NonNull LinearProgressIndicator scanVPNProgress, @NonNull RecyclerView scanVPNResult) {
    this.rootView = rootView;
    this.scanVPNProgress = scanVPNProgress;
    this.scanVPNResult = scanVPNResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVpnScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVpnScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than by the inflater so the method always binds the
    // inflated root; passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vpn_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVpnScanBinding bind(@NonNull View rootView) {
    int id;
    // The progress indicator is sought first; a break from either check jumps to the throw with id
    // set to that check's view.
    missingId: {
      id = R.id.scanVPNProgress;
      LinearProgressIndicator scanVPNProgress = ViewBindings.findChildViewById(rootView, R.id.scanVPNProgress);
      if (scanVPNProgress == null) {
        break missingId;
      }

      id = R.id.scanVPNResult;
      RecyclerView scanVPNResult = ViewBindings.findChildViewById(rootView, R.id.scanVPNResult);
      if (scanVPNResult == null) {
        break missingId;
      }

      return new ActivityVpnScanBinding((LinearLayout) rootView, scanVPNProgress, scanVPNResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
