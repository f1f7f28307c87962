/*
 * Base for one item delegate in a list adapter: a subclass inflates the item view, may supply its
 * own holder, and binds data, while the payload overload falls back to plain binding, which by
 * default hands the data to the holder.
 */
package com.android.support.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.lang.reflect.ParameterizedType

abstract class AdapterView<D, VH : ViewHolder<D>> {

    open val isUseClick: Boolean = false
    open val isUseLongClick: Boolean = false

    abstract fun onCreateView(parent: ViewGroup, inflater: LayoutInflater): View

    open fun onCreateViewHolder(itemView: View, viewType: Int): ViewHolder<D> {
        return AdapterViewHolder(itemView)
    }

    open fun onBindView(holder: VH, position: Int, data: D) {
        holder.onBindView(data)
    }

    open fun onBindView(holder: VH, position: Int, data: D, payloads: MutableList<Any>) {
        onBindView(holder, position, data)
    }

    open fun onItemClick(holder: VH, position: Int, data: D) {}

    open fun onItemLongClick(holder: VH, position: Int, data: D) {}

    open fun getViewType(): Int {
        // 反射类方法
        val superClass = this::class.java.genericSuperclass
        // Reads D from the direct generic superclass, so a subclass must extend AdapterView with a
        // concrete class for D or a cast here throws; delegates sharing a data class get the same
        // view type.
        val type = (superClass as ParameterizedType).actualTypeArguments[0]
        return (type as Class<*>).hashCode()
    }

}
