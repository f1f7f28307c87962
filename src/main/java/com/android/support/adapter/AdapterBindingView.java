/*
 * Adapts ViewBinding-based item delegates to AdapterView. onCreateView inflates a binding through
 * onCreateBinding and keeps it, and onCreateViewHolder wraps that kept binding in a
 * BindViewHolder. The final holder-based callbacks unwrap the binding and forward to the
 * binding-typed hooks that subclasses override.
 */
package com.android.support.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import androidx.viewbinding.ViewBinding;

public abstract class AdapterBindingView<D, B extends ViewBinding> extends AdapterView<D, BindViewHolder<D, B>> {

    /**
     * Holds only the latest binding, so onCreateViewHolder must follow its matching onCreateView
     * call, as DelegateAdapter does.
     */
    private B binding;

    public abstract B onCreateBinding(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater);

    /**
     * Empty defaults, so subclasses override only the hooks they need.
     */
    public void onBindView(@NonNull B binding, int position, D data) {
    }

    public void onItemClick(@NonNull B binding, int position, D data) {
    }

    public void onItemLongClick(@NonNull B binding, int position, D data) {
    }

    public void onBindView(@NonNull B binding, int position, D data, @NonNull List<Object> payloads) {
    }

    @Override
    public final void onItemClick(@NonNull BindViewHolder<D, B> holder, int position, D data) {
        onItemClick(holder.getBinding(), position, data);
    }

    @Override
    public final void onItemLongClick(@NonNull BindViewHolder<D, B> holder, int position, D data) {
        onItemLongClick(holder.getBinding(), position, data);
    }

    @Override
    public final void onBindView(@NonNull BindViewHolder<D, B> holder, int position, D data) {
        onBindView(holder.getBinding(), position, data);
    }

    @Override
    public final void onBindView(@NonNull BindViewHolder<D, B> holder, int position, D data, @NonNull List<Object> payloads) {
        onBindView(holder.getBinding(), position, data, payloads);
    }

    @NonNull
    @Override
    public final BindViewHolder<D, B> onCreateViewHolder(@NonNull View itemView, int viewType) {
        // itemView is not used; the holder's root is binding.getRoot(), the same view onCreateView
        // returned.
        return new BindViewHolder<>(binding);
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater) {
        binding = onCreateBinding(parent, inflater);
        return binding.getRoot();
    }
}
