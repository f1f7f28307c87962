/*
 * A single click listener shared by three handlers and chosen by an action code: 0 goes to the
 * browser navigation click, 1 goes to Snackbar.a, and any other value goes to
 * HomeFragment.onConnectClick. target and extra are cast on each click, so values that do not
 * match the action throw ClassCastException then, not at construction.
 */
package com.android.support.browser;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import io.nekohasekai.sfa.ui.MainActivity;
import io.nekohasekai.sfa.ui.main.HomeFragment;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object extra;

    public ActionClickListener(int action, Object target, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                WebBrowserActivity$onCreate$1.onNavigationClick((WebViewEngine) target, (WebBrowserActivity) extra, view);
                return;
            }
            case 1: {
                Snackbar.a((Snackbar) target, (View.OnClickListener) extra, view);
                return;
            }
            // Every code other than 0 and 1 ends up here.
            default: {
                HomeFragment.onConnectClick((MainActivity) target, (HomeFragment) extra, view);
                return;
            }
        }
    }
}
