/*
 * View binding for the browser_activity layout. inflate inflates the layout, optionally adds it to
 * a parent, then hands it to bind. bind looks up the fragment container and toolbar by id, and
 * throws NullPointerException naming the first id not found. The root view must be a LinearLayout.
 */
package com.android.support.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.android.support.browser.R;
import androidx.viewbinding.ViewBindings;

public final class BrowserActivityBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout fragmentContainer;
    public final Toolbar toolBar;

    private BrowserActivityBinding(LinearLayout rootView, FrameLayout fragmentContainer, Toolbar toolBar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.toolBar = toolBar;
    }

    public static BrowserActivityBinding bind(View rootView) {
        // id is reused for each lookup, so the error message names the view that was actually
        // missing.
        int id = R.id.fragment_container;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (frameLayout != null) {
            id = R.id.tool_bar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            }
            // A root that is not a LinearLayout fails this cast with ClassCastException.
            return new BrowserActivityBinding((LinearLayout) rootView, frameLayout, toolbar);
        }
        // Reached only when the fragment container is missing; id still holds fragment_container
        // here.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static BrowserActivityBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the inflated root gets no layout parameters from a container.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static BrowserActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; the parent only supplies layout parameters.
        // parent must not be null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.browser_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
