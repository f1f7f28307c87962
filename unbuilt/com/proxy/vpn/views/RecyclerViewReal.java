/*
 * Reports taps and long presses on RecyclerView items, with their adapter position, to one
 * listener. The view registers itself as its own item touch listener and feeds events to a
 * GestureDetectorCompat that calls back into it. It never claims a gesture, so normal scrolling
 * and child handling go on.
 */
package com.proxy.vpn.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerViewReal extends RecyclerView implements RecyclerView.OnItemTouchListener,
        GestureDetector.OnGestureListener {
    private GestureDetectorCompat gestureDetector;
    /**
     * Null until set, and then taps and long presses are ignored.
     */
    private OnItemClickListener itemClickListener;

    //监听器
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RecyclerViewReal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupGestureDetector(attrs);
    }

    /**
     * 设置 手势监听，初始化手势识别器
     *
     * @param attrs
     */
    private void setupGestureDetector(AttributeSet attrs) {
        // This must run before any touch, so that every event passes through onInterceptTouchEvent
        // below.
        addOnItemTouchListener(this);//设置 RecyclerView 监听
        gestureDetector = new GestureDetectorCompat(getContext(), this);//第二个参数this，是GestureDetector.OnGestureListener的实例
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //OnItemTouchListener接口要实现的三个方法
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        // Returning false leaves the gesture to RecyclerView. The detector still sees the events
        // because they pass through here first.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // What these gesture callbacks return has no effect on RecyclerView, since the intercept
        // result is always false.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    /**
     * 点击
     *
     * @param motionEvent
     * @return
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Coordinates are in this view's space. The result is null over gaps or padding, and then
        // nothing is reported.
        View childView = findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (childView != null && this.itemClickListener != null) {
            // The position can be RecyclerView.NO_POSITION (-1), for example while the item is
            // being removed or a layout is pending.
            this.itemClickListener.onItemClick(childView, getChildAdapterPosition(childView));
        }
        return true;
    }

    /**
     * 长按
     *
     * @param motionEvent
     */
    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // This fires after the long-press timeout while the finger is still down. The later lift
        // is not reported as a single tap.
        View childView = findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (childView != null && this.itemClickListener != null) {
            this.itemClickListener.onItemLongClick(childView, getChildAdapterPosition(childView));
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
