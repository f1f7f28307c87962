/*
 * Collects the nine views of the activity_server_list layout into one immutable object under a
 * LinearLayout root; among them are a RecyclerViewReal list, a SwipeRefreshLayout and a
 * ViewFlipper. Callers get it through inflate, which builds the tree and hands it to bind, or call
 * bind directly on a tree inflated elsewhere. bind looks each view up by id in field order and
 * throws at the first one missing. The exception names that resource, so a mismatch between layout
 * and binding shows at once.
 */
package io.nekohasekai.sfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import io.nekohasekai.sfa.R;
import io.nekohasekai.sfa.ktx.RecyclerViewReal;

public final class ActivityServerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btnOptimal;

  @NonNull
  public final ImageButton btnRefresh;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageView ivSelected;

  /**
   * Typed as RecyclerViewReal, so the layout's recycler_view element must be that class for the
   * lookup in bind not to throw ClassCastException.
   */
  @NonNull
  public final RecyclerViewReal recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ViewFlipper viewFlipper;

  private ActivityServerListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnOptimal, @NonNull ImageButton btnRefresh, @NonNull ImageView ivFlag,
      @NonNull ImageView ivSelected, @NonNull RecyclerViewReal recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull Toolbar toolbar, @NonNull TextView tvName,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.btnOptimal = btnOptimal;
    this.btnRefresh = btnRefresh;
    this.ivFlag = ivFlag;
    this.ivSelected = ivSelected;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.tvName = tvName;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout attributes resolve against it; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_server_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and a break leaves id at the one that failed, so with several
    // missing views the earliest here is the one reported.
    missingId: {
      id = R.id.btn_optimal;
      RelativeLayout btnOptimal = ViewBindings.findChildViewById(rootView, R.id.btn_optimal);
      if (btnOptimal == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      ImageButton btnRefresh = ViewBindings.findChildViewById(rootView, R.id.btn_refresh);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, R.id.iv_flag);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, R.id.iv_selected);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The found view is cast to the local variable's type; an element of the wrong class shows
      // up as a ClassCastException here rather than as a null.
      RecyclerViewReal recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refresh_layout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, R.id.view_flipper);
      if (viewFlipper == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast requires a LinearLayout.
      return new ActivityServerListBinding((LinearLayout) rootView, btnOptimal, btnRefresh, ivFlag,
          ivSelected, recyclerView, refreshLayout, toolbar, tvName, viewFlipper);
    }
    // getResourceName yields the package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
