/*
 * Binds the fragment_home layout, a DrawerLayout root holding a navigation view, a toolbar, an ad
 * container, connect, server and app buttons, and rx and tx text views. inflate builds the tree
 * and calls bind, which resolves each child by id in a fixed order. The drawer field is not looked
 * up: it is the root itself, so drawer and getRoot return one object. Any missing child stops
 * binding with an exception naming its resource.
 */
package io.nekohasekai.sfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.navigation.NavigationView;

import io.nekohasekai.sfa.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout btnChangeServer;

  @NonNull
  public final AppCompatButton btnConnect;

  @NonNull
  public final LinearLayout btnProxyApp;

  /**
   * Holds the same DrawerLayout as rootView, since bind sets both from the one root view.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final FrameLayout layoutAdContainer;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvRx;

  @NonNull
  public final TextView tvTx;

  private FragmentHomeBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout btnChangeServer,
      @NonNull AppCompatButton btnConnect, @NonNull LinearLayout btnProxyApp,
      @NonNull DrawerLayout drawer, @NonNull FrameLayout layoutAdContainer,
      @NonNull NavigationView navView, @NonNull Toolbar toolbar, @NonNull TextView tvRx,
      @NonNull TextView tvTx) {
    this.rootView = rootView;
    this.btnChangeServer = btnChangeServer;
    this.btnConnect = btnConnect;
    this.btnProxyApp = btnProxyApp;
    this.drawer = drawer;
    this.layoutAdContainer = layoutAdContainer;
    this.navView = navView;
    this.toolbar = toolbar;
    this.tvRx = tvRx;
    this.tvTx = tvTx;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to resolve the root's layout attributes; attachment, when asked for,
    // is done by the addView below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the throw after this block can name the view that was
    // absent.
    missingId: {
      id = R.id.btn_change_server;
      LinearLayout btnChangeServer = ViewBindings.findChildViewById(rootView, R.id.btn_change_server);
      if (btnChangeServer == null) {
        break missingId;
      }

      id = R.id.btn_connect;
      AppCompatButton btnConnect = ViewBindings.findChildViewById(rootView, R.id.btn_connect);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_proxy_app;
      LinearLayout btnProxyApp = ViewBindings.findChildViewById(rootView, R.id.btn_proxy_app);
      if (btnProxyApp == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps its previous value and this step cannot break out; a
      // root that is not a DrawerLayout throws ClassCastException instead.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.layout_ad_container;
      FrameLayout layoutAdContainer = ViewBindings.findChildViewById(rootView, R.id.layout_ad_container);
      if (layoutAdContainer == null) {
        break missingId;
      }

      id = R.id.nav_view;
      // Typed as the material NavigationView, so the nav_view element must be of that class.
      NavigationView navView = ViewBindings.findChildViewById(rootView, R.id.nav_view);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_rx;
      TextView tvRx = ViewBindings.findChildViewById(rootView, R.id.tv_rx);
      if (tvRx == null) {
        break missingId;
      }

      id = R.id.tv_tx;
      TextView tvTx = ViewBindings.findChildViewById(rootView, R.id.tv_tx);
      if (tvTx == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it is the same object already stored as drawer.
      return new FragmentHomeBinding((DrawerLayout) rootView, btnChangeServer, btnConnect,
          btnProxyApp, drawer, layoutAdContainer, navView, toolbar, tvRx, tvTx);
    }
    // The name is in package:type/entry form; for the toolbar lookup, for example, it ends in
    // id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
