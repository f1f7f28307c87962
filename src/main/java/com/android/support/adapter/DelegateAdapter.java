/*
 * RecyclerView adapter over a flat list of mixed items that hands each item to a delegate
 * AdapterView chosen by view type. An item's type comes from DelegateDataType.getDataType or, for
 * other objects, from its class hash code. Delegates are looked up first in this adapter's map and
 * then in a process-wide static map. Creating a holder asks the delegate for a view and then a
 * holder; binding asks the delegate to fill it, then attaches reusable click and long-click
 * listeners stored as view tags. Types with no delegate get a placeholder text row.
 */
package com.android.support.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.android.support.R;
import com.android.support.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DelegateAdapter extends RecyclerView.Adapter<ViewHolder<Object>> {
    /**
     * Tag keys under which each item view stores its listener objects, so a recycled view reuses
     * them instead of getting new ones.
     */
    private static final int KEY_CLICK = R.id.id_on_item_click;
    private static final int KEY_LONG_CLICK = R.id.id_on_item_long_click;


    public static class InnerOnItemClickListener<D> extends TouchAction<D> implements View.OnClickListener {

        public InnerOnItemClickListener(DelegateAdapter adapter) {
            super(adapter);
        }

        @Override
        public void onClick(View v) {
            // An adapter-wide listener takes precedence; the delegate's own onItemClick runs only
            // when none is set. Rows move without a rebind, so the position is the holder's now.
            position = dvh.getBindingAdapterPosition();
            OnItemClickListener clickListener = adapter.onItemClickListener;
            if (clickListener != null) {
                clickListener.onItemClick(dvh, position, data);
            } else {
                dv.onItemClick(dvh, position, data);
            }
        }
    }

    public static class InnerOnItemLongClickListener<D> extends TouchAction<D> implements View.OnLongClickListener {
        public InnerOnItemLongClickListener(DelegateAdapter adapter) {
            super(adapter);
        }

        @Override
        public boolean onLongClick(View v) {
            // Same routing as a click: the adapter-wide listener wins, and the delegate's hook
            // runs otherwise.
            position = dvh.getBindingAdapterPosition();
            OnItemLongClickListener longClickListener = adapter.onItemLongClickListener;
            if (longClickListener != null) {
                longClickListener.onLongClick(dvh, position, data);
            } else {
                dv.onItemLongClick(dvh, position, data);
            }
            // Returning true consumes the long press, so the view's click listener does not also
            // fire.
            return true;
        }
    }

    /**
     * Shared state of both listeners; public and mutable, rewritten on each bind through update.
     */
    public static abstract class TouchAction<D> {
        public DelegateAdapter adapter;
        public AdapterView<D, ViewHolder<D>> dv;
        public ViewHolder<D> dvh;
        public int position;
        public D data;

        public TouchAction(DelegateAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Called on every bind so a reused listener reports the holder's current data; a click
         * reads the position from the holder again.
         */
        public void update(AdapterView<D, ViewHolder<D>> adapterView, ViewHolder<D> dvh, int position, D data) {
            this.dv = adapterView;
            this.dvh = dvh;
            this.position = position;
            this.data = data;
        }
    }

    /**
     * @noinspection rawtypes
     */
    private static final Map<Integer, AdapterView<Object, ViewHolder<Object>>> mGlobalDelegateViewMap = new ArrayMap<>();
    /**
     * Per-adapter delegates, consulted before the static global map, so a local registration
     * overrides a global one for the same type.
     */
    private final Map<Integer, AdapterView<Object, ViewHolder<Object>>> mDelegateViewMap = new ArrayMap<>();
    /**
     * The live backing list: getDataList exposes it and commitData only appends, so callers must
     * send the RecyclerView notify calls themselves.
     */
    @NonNull
    private final List<Object> mDataList = new ArrayList<>();
    @Nullable
    private OnItemClickListener onItemClickListener;
    @Nullable
    private OnItemLongClickListener onItemLongClickListener;

    public List<Object> getDataList() {
        return mDataList;
    }

    public void onBindViewHolder(@NonNull ViewHolder<Object> holder, int position, @NonNull List<Object> payloads) {
        // Both branches end in a full bind through the two-argument overload: super does that for
        // empty payloads, and the payloads are not forwarded to delegates.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public ViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterView<Object, ViewHolder<Object>> delegateView = mDelegateViewMap.get(viewType);
        if (delegateView == null) {
            delegateView = mGlobalDelegateViewMap.get(viewType);
        }
        if (delegateView != null) {
            // onCreateView must come before onCreateViewHolder, since AdapterBindingView builds
            // its binding in onCreateView and wraps it in the next call.
            View itemView = delegateView.onCreateView(parent, LayoutInflater.from(parent.getContext()));
            ViewHolder<Object> viewHolder = delegateView.onCreateViewHolder(itemView, viewType);
            // Stored so bindViewHolder can find the same delegate from the holder alone.
            viewHolder.setViewType(viewType);
            return viewHolder;
        }
        // No delegate for this type: a black 66dp bar with white bold text naming the type keeps
        // the list rendering.
        TextView textView = new TextView(parent.getContext());
        textView.setBackgroundColor(Color.BLACK);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(66.0F)));
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setText("Not Found ViewType:" + viewType + " Delegate View");
        return new ViewHolder<Object>(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<Object> holder, int position) {
        bindViewHolder(holder, position, mDataList.get(position));
    }

    /**
     * @noinspection rawtypes
     */
    public void bindViewHolder(@NonNull ViewHolder<Object> holder, int position, Object itemData) {
        // Looks up the delegate by the type stored at creation, not by recomputing it from the
        // item.
        AdapterView<Object, ViewHolder<Object>> delegateView = mDelegateViewMap.get(holder.getViewType());
        if (delegateView == null) {
            delegateView = mGlobalDelegateViewMap.get(holder.getViewType());
        }
        if (delegateView != null) {
            delegateView.onBindView(holder, position, itemData);
            // A listener is attached when the adapter has one or the delegate opts in through
            // isUseClick; otherwise it is cleared, so a recycled view does not carry over a
            // previous row's handler.
            if (onItemClickListener != null || delegateView.isUseClick()) {
                InnerOnItemClickListener<Object> touchAction;
                View view = holder.itemView;
                Object tag = view.getTag(KEY_CLICK);
                // Reuses the listener stored on this view, creating and attaching one only on the
                // first bind.
                if (tag instanceof InnerOnItemClickListener) {
                    touchAction = (InnerOnItemClickListener<Object>) tag;
                } else {
                    touchAction = new InnerOnItemClickListener<>(this);
                    view.setOnClickListener(touchAction);
                    view.setTag(KEY_CLICK, touchAction);
                }
                // Refreshes delegate, holder, position and data so the reused listener reports
                // this row.
                touchAction.update(delegateView, holder, position, itemData);
            } else {
                holder.itemView.setOnClickListener(null);
                holder.itemView.setTag(KEY_CLICK, null);
            }
            // Same rule for long clicks, with isUseLongClick as the delegate's opt-in.
            if (onItemLongClickListener != null || (delegateView.isUseLongClick())) {
                InnerOnItemLongClickListener<Object> longClickAction;
                View view = holder.itemView;
                Object tag = view.getTag(KEY_LONG_CLICK);
                if (tag instanceof InnerOnItemLongClickListener) {
                    longClickAction = (InnerOnItemLongClickListener<Object>) tag;
                } else {
                    longClickAction = new InnerOnItemLongClickListener<>(this);
                    view.setOnLongClickListener(longClickAction);
                    view.setTag(KEY_LONG_CLICK, longClickAction);
                }
                longClickAction.update(delegateView, holder, position, itemData);
            } else {
                holder.itemView.setOnLongClickListener(null);
                holder.itemView.setTag(KEY_LONG_CLICK, null);
            }
        } else {
            // With no delegate, the holder binds the item itself.
            holder.onBindView(itemData);
        }
    }

    /**
     * @noinspection unchecked, rawtypes
     */
    public static <DV extends AdapterView<D, VH>, D, VH extends ViewHolder<D>> void registerGlobal(DV delegate) {
        // The first delegate registered for a type wins, and later ones are ignored. The
        // delegate's getViewType must equal what getViewType(Object) returns for its items.
        int viewType = delegate.getViewType();
        if (!mGlobalDelegateViewMap.containsKey(viewType)) {
            mGlobalDelegateViewMap.put(viewType, (AdapterView<Object, ViewHolder<Object>>) delegate);
        }
    }


    /**
     * @noinspection unchecked, rawtypes
     */
    public static <DV extends AdapterView<D, VH>, D extends DelegateDataType, VH extends ViewHolder<D>> void registerGlobal(int viewType, DV delegate) {
        // Explicit-type overload; its items must be DelegateDataType, whose getDataType supplies
        // the matching type.
        if (!mGlobalDelegateViewMap.containsKey(viewType)) {
            mGlobalDelegateViewMap.put(viewType, (AdapterView) delegate);
        }
    }


    /**
     * @noinspection unchecked, rawtypes
     */
    public <DV extends AdapterView<D, VH>, D, VH extends ViewHolder<D>> void register(DV delegate) {
        int viewType = delegate.getViewType();
        // Same first-wins rule as registerGlobal, but scoped to this adapter.
        if (!mDelegateViewMap.containsKey(viewType)) {
            mDelegateViewMap.put(viewType, (AdapterView<Object, ViewHolder<Object>>) delegate);
        }
    }


    /**
     * @noinspection unchecked, rawtypes
     */
    public <DV extends AdapterView<D, VH>, D extends DelegateDataType, VH extends ViewHolder<D>> void register(int viewType, DV delegate) {
        if (!mDelegateViewMap.containsKey(viewType)) {
            mDelegateViewMap.put(viewType, (AdapterView) delegate);
        }
    }


    public <T> void commitData(List<T> data) {
        mDataList.addAll(data);
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mDataList.get(position);
        return getViewType(item);
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public int getViewType(Object data) {
        // Example: a plain item of class Foo gets Foo.class.hashCode(), and a DelegateDataType
        // subclass gets the same unless it overrides getDataType. A null item throws
        // NullPointerException here.
        if (data instanceof DelegateDataType) {
            return ((DelegateDataType) data).getDataType();
        }
        return data.getClass().hashCode();
    }

    /**
     * The listener is read at click time, so a change reaches rows already wired. Rows bound while
     * neither this listener nor the delegate's opt-in was set have no listener until they are
     * rebound.
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder<?> holder, int position, Object data);
    }

    public interface OnItemLongClickListener {
        void onLongClick(ViewHolder<?> holder, int position, Object data);
    }
}
