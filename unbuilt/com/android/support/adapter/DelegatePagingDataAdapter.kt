/*
 * Paging adapter that hands view types, holder creation and binding to an inner DelegateAdapter,
 * so AdapterView delegates registered here render the paged items. Items are typed as Any; for
 * each position the item is fetched and passed to the inner adapter.
 */
package com.android.support.adapter

import android.view.ViewGroup

import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter

import com.bumptech.glide.d_2

class DelegatePagingDataAdapter(diffCallback: DataDiff)
    : PagingDataAdapter<Any, ViewHolder<Any>>(diffCallback) {

    private val innerAdapter = DelegateAdapter()

    suspend fun <T : Any> commitData(data: PagingData<T>) {
        @Suppress("UNCHECKED_CAST")
        submitData(data as PagingData<Any>)
        d_2.p()
    }

    override fun getItemViewType(position: Int): Int {
        // getItem can return null for a placeholder, and that null is passed on unchanged.
        val data = getItem(position)
        return innerAdapter.getViewType(data)
    }

    fun <T> getRawItem(position: Int): T? {
        return getItem(position) as? T
    }

    fun <DV : AdapterView<D, VH>, D, VH : ViewHolder<D>> register(delegate: DV) {
        return innerAdapter.register(delegate)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<Any> {
        return innerAdapter.onCreateViewHolder(parent, viewType) as ViewHolder<Any>
    }

    fun <DV : AdapterView<D, VH>, D : DelegateDataType, VH : ViewHolder<D>>
            register(viewType: Int, delegate: DV) {
        return innerAdapter.register(viewType, delegate)
    }


    override fun onBindViewHolder(holder: ViewHolder<Any>, position: Int) {
        val data = getItem(position)
        innerAdapter.bindViewHolder(holder, position, data)
    }

    override fun onBindViewHolder(holder: ViewHolder<Any>, position: Int, payloads: MutableList<Any>) {
        // Both branches end in the two-argument bind, so the item is fully rebound whether or not
        // payloads are present.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            onBindViewHolder(holder, position)
        }
    }

}
