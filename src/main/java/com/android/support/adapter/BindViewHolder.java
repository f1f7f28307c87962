package com.android.support.adapter;

import androidx.annotation.NonNull;

import w1.a_2;

public final class BindViewHolder<D, B extends a_2> extends ViewHolder<D> {
    @NonNull
    private final B binding;

    public BindViewHolder(@NonNull B binding) {
        // The holder's itemView is the binding's root view.
        super(binding.getRoot());
        this.binding = binding;
    }

    @NonNull
    public B getBinding() {
        return binding;
    }
}
