/*
 * Base RecyclerView holder for items of type D: it keeps its own copy of the view type, which is
 * seeded when the holder is built and can be set later, and subclasses override onBindView to fill
 * the view from one item.
 */
package com.android.support.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class ViewHolder<D> extends RecyclerView.ViewHolder {
    private int viewType;

    public ViewHolder(@NotNull View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        // Read before the holder is bound, so this holds whatever RecyclerView reports for an
        // unbound holder; setViewType records the real type.
        this.viewType = getItemViewType();
    }

    public final int getViewType() {
        return this.viewType;
    }

    public void onBindView(D item) {
    }

    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
