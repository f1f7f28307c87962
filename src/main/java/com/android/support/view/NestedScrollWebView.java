/*
 * Makes a WebView act as a nested-scrolling child, so a scrolling parent can react to drags on the
 * page. onTouchEvent turns each vertical drag into nested pre-scroll and scroll calls, and the
 * NestedScrollingChild methods forward these to a NestedScrollingChildHelper. mLastMotionY and
 * mNestedYOffset carry the gesture from one event to the next. A DOWN starts a vertical nested
 * scroll, MOVE events share distance with the parent, and UP, CANCEL or a pointer change stops it.
 * The WebView still does its own scrolling in the superclass onTouchEvent.
 */
package com.android.support.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * 强制开启了 NestedScroll 的 WebView
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    /**
     * Last touch Y in view coordinates, shifted by how far the parent moved this view, so deltaY
     * measures the finger and not the view's own movement.
     */
    private int mLastMotionY;
    private NestedScrollingChildHelper mChildHelper;
    /**
     * These arrays are reused on every MOVE; index 1 holds the vertical value the helper writes.
     */
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    /**
     * Total vertical distance the parent has shifted this view during the current gesture; it is
     * reset to 0 on each DOWN.
     */
    private int mNestedYOffset;

    public NestedScrollWebView(Context context) {
        super(getFixedContext(context));
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
        init();
    }

    public NestedScrollWebView(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
        init();
    }

    public NestedScrollWebView(
            Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
        init();
    }

    private void init() {
        // 默认支持 Nestedscroll
        this.mChildHelper = new NestedScrollingChildHelper(this);
        // This must follow the creation of mChildHelper, because setNestedScrollingEnabled
        // forwards to it.
        this.setNestedScrollingEnabled(true);
    }

    // 低于 Android 6.0 时改用以空配置创建的 Context
    public static Context getFixedContext(Context context) {
        // Static so each constructor can call it inside the super(...) argument, before the
        // instance exists.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ? context
                : context.createConfigurationContext(new Configuration());
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(
            int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // All nested dispatch from this view uses the touch type.
        return this.mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedScroll(
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            int[] offsetInWindow) {
        return this.mChildHelper.dispatchNestedScroll(
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.mChildHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEvent vtev = MotionEvent.obtain(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            this.mNestedYOffset = 0;
        }

        // Y is read before the offset below is applied, so mLastMotionY and deltaY use the
        // unshifted coordinate.
        int y = (int) event.getY();
        event.offsetLocation(0, this.mNestedYOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.mLastMotionY = y;
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                vtev.recycle();
                // mNestedYOffset was just reset to 0, so the DOWN reaches the WebView unshifted
                // while vtev is discarded.
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; e.g. a last Y of 500 and a Y of 470 give
                // deltaY 30.
                int deltaY = this.mLastMotionY - y;
                if (dispatchNestedPreScroll(0, deltaY, this.mScrollConsumed, this.mScrollOffset)) {
                    // The parent pre-consumed part of the drag. For example, if it takes 10 of 30,
                    // 20 is left for this view, and vtev is moved by the parent's shift so the
                    // WebView sees a consistent position.
                    deltaY -= this.mScrollConsumed[1];
                    vtev.offsetLocation(0, this.mScrollOffset[1]);
                    this.mNestedYOffset += this.mScrollOffset[1];
                }
                this.mLastMotionY = y - this.mScrollOffset[1];
                int oldY = getScrollY();
                // Estimates this view's own scroll, clamped only at the top. For example, scrollY
                // 5 and deltaY -20 give newScrollY 0, dyConsumed -5 and dyUnconsumed -15, which
                // the parent may then take.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, this.mScrollOffset)) {
                    this.mLastMotionY -= this.mScrollOffset[1];
                    vtev.offsetLocation(0, this.mScrollOffset[1]);
                    this.mNestedYOffset += this.mScrollOffset[1];
                }
                // The WebView performs its own scroll from the shifted copy vtev.
                boolean handled = super.onTouchEvent(vtev);
                vtev.recycle();
                return handled;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // A second finger, a lift or a cancel ends the nested scroll, and the event still
                // reaches the WebView.
                stopNestedScroll();
                vtev.recycle();
                return super.onTouchEvent(event);
            default:
                // Any other action is reported as unhandled and is not passed to the WebView.
                vtev.recycle();
                return false;
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Exceptions (not Errors) thrown by the superclass here are swallowed, so this call never
        // passes one outward.
        try {
            super.setOverScrollMode(mode);
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.mChildHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll() {
        this.mChildHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }
}
