/*
 * Row holder that keeps a ViewBinding; the binding's root becomes the holder's item view, so
 * binding and row always match.
 */
package com.android.support.adapter;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class BindViewHolder<D, B extends ViewBinding> extends ViewHolder<D> {
    @NonNull
    private final B binding;

    public BindViewHolder(@NonNull B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @NonNull
    public B getBinding() {
        return binding;
    }
}
