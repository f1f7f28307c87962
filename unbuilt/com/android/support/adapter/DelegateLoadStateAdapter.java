/*
 * Paging LoadStateAdapter whose header or footer item is built and updated by two functions the
 * caller supplies. onCreateView gets the parent, an inflater and the load state, and returns the
 * item view, which is wrapped in an AdapterViewHolder. onStateChange gets that holder and the load
 * state on each bind, so it must update the view for every state.
 */
package com.android.support.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.paging.LoadState;
import androidx.paging.LoadStateAdapter;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DelegateLoadStateAdapter extends LoadStateAdapter<AdapterViewHolder<Object>> {

    @NotNull
    private final Function3 onCreateView;

    @NotNull
    private final Function2 onStateChange;

    public DelegateLoadStateAdapter(@NotNull Function3 onCreateView, @NotNull Function2 onStateChange) {
        Intrinsics.checkNotNullParameter(onCreateView, "onCreateView");
        Intrinsics.checkNotNullParameter(onStateChange, "onStateChange");
        this.onCreateView = onCreateView;
        this.onStateChange = onStateChange;
    }

    @Override
    @NotNull
    public AdapterViewHolder<Object> onCreateViewHolder(@NotNull ViewGroup parent, @NotNull LoadState loadState) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(loadState, "loadState");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(...)");
        // A result that is not a View fails here with ClassCastException.
        return new AdapterViewHolder<>((View) this.onCreateView.invoke(parent, inflater, loadState));
    }

    @Override
    public void onBindViewHolder(@NotNull AdapterViewHolder<Object> holder, @NotNull LoadState loadState) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(loadState, "loadState");
        this.onStateChange.invoke(holder, loadState);
    }

    @Override
    public void onBindViewHolder(@NotNull AdapterViewHolder<Object> holder, int position, @NotNull List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // The super call ignores payloads and does a full bind, so onStateChange runs again.
        super.onBindViewHolder(holder, position, payloads);
    }
}
