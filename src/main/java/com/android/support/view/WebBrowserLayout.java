/*
 * Hosts a web browser view stacked above a vertical bottom group, and scrolls the whole layout so
 * the bottom group slides into view after the browser. Measurement gives the browser the parent's
 * height and the bottom group its natural height, so the scroll range equals the bottom group's
 * height. onInterceptTouchEvent uses the shared scroll position and the browser's own scroll state
 * to decide when to take a vertical drag away from the browser. onTouchEvent then moves this
 * layout, and on release an OverScroller fling is stepped frame by frame in computeScroll. Drag
 * deltas are also reported to a nested scrolling parent through NestedScrollingChildHelper, always
 * with the touch type.
 */
package com.android.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.Space;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class WebBrowserLayout extends ViewGroup implements NestedScrollingChild {

    /**
     * Null until setWebBrowser is called; while it is null, both touch methods fall back to
     * ViewGroup and isScrollBottom returns false.
     */
    private WebBrowser mWebBrowser;
    private LinearLayout mBottomGroup;
    /**
     * Placeholder that holds child index 0 until a browser is set; setWebBrowser removes it and
     * sets this field to null.
     */
    private Space mWebSpace;

    private OverScroller mScroller;
    /**
     * Half the system touch slop, set in initView, so interception starts after a shorter drag
     * than usual.
     */
    private int mTouchSlop;
    /**
     * Obtained lazily by whichever touch method runs first and shared by both; it is cleared on up
     * or cancel.
     */
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    /**
     * Total window shift reported by the nested scrolling parent during the current gesture; reset
     * on every ACTION_DOWN.
     */
    private int mNestedYOffset;

    public WebBrowserLayout(Context context) {
        this(context, null);
    }

    public WebBrowserLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebBrowserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // 第一步 调用父类的构造函数
        super(context, attrs, defStyleAttr);
        // 初始化自定义准备的View
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mBottomGroup = new LinearLayout(context);
        mBottomGroup.setOrientation(LinearLayout.VERTICAL);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        // Halving lowers the intercept threshold: with a system slop of 16 px, a move has to pass
        // 8 px, so 9 px is enough.
        mTouchSlop = configuration.getScaledTouchSlop() / 2;

        mScroller = new OverScroller(context);
        // The helper must exist before setNestedScrollingEnabled below, because that override
        // delegates to it.
        mChildHelper = new NestedScrollingChildHelper(this);

        setNestedScrollingEnabled(true);

        mWebSpace = new Space(context);
        // Children go through super.addView because this class's own addView discards them. Index
        // 0 is the slot the browser will take and index 1 is the bottom group, and onLayout stacks
        // them in that order.
        super.addView(mWebSpace, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(mBottomGroup, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Discards every child added from outside, including children inflated from XML, so the layout
     * only ever holds the views it adds itself through super.addView.
     */
    @Override
    public void addView(View child, int index, LayoutParams params) {
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are stacked from top 0 downward, each at its measured height, so the bottom
        // group starts exactly where the browser ends; the layout's scroll offset decides how much
        // of the bottom group shows.
        int childCount = getChildCount();
        int top = 0;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            final int bottom = top + child.getMeasuredHeight();
            child.layout(l, top, r, bottom);
            top = bottom;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 第二步 根据测量模式获取宽度和高度值
        // 获取当前view的宽度值
        int childCount = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int top = 0;
        // The browser is measured with this view's own spec and so fits the parent's height. Every
        // other child gets an UNSPECIFIED height and takes its natural size.
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            // 第三步 根据获取的值修改当前view的宽度和高度
            if (child instanceof WebBrowser) {
                // 完整的测量自view
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                // 留给自view自定义测量方式
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
            }
            // The view's own height is the sum of its children: a 1000 px browser and a 400 px
            // bottom group give 1400, which leaves 400 px of scroll range.
            top += child.getMeasuredHeight();
        }
        // 第四步 必须要设置测量后的宽度和高度值
        setMeasuredDimension(width, top);
    }

    /**
     * Last vertical offset seen in onScrollChanged; the interception rules and isScrollBottom read
     * it instead of getScrollY().
     */
    private int mScrollTop;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mScrollTop = t;
        // A downward drag is not clamped in onTouchEvent and can push the offset below zero. Any
        // offset at or above the top therefore stops a running fling and snaps back to 0. The
        // inner scrollTo(0, 0) calls this method once more with t = 0, and since nothing changes
        // then, it goes no deeper.
        if (mScrollTop <= 0) {
            mScroller.abortAnimation();
            scrollTo(0, 0);
        }
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        // Any exception thrown by the superclass call is discarded, so callers never see it.
        try {
            super.setOverScrollMode(overScrollMode);
        } catch (Exception exception) {
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While a fling or a scrollToTop animation runs, each frame moves to the scroller's
        // position and invalidates to request the next frame. The loop ends when
        // computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            int scrollerX = mScroller.getCurrX();
            int scrollerY = mScroller.getCurrY();

            scrollTo(scrollerX, scrollerY);
            invalidate();
        }
    }

    private boolean isScrollBottom() {
        if (mWebBrowser == null) {
            return false;
        }
        // True once the layout has scrolled by the whole bottom group height: with a measured
        // height of 1400 and a 1000 px browser, an offset of 400 or more counts as the bottom.
        return mScrollTop >= getMeasuredHeight() - mWebBrowser.getMeasuredHeight();
    }

    private float mLastY;
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    private int mLastMotionY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a browser is set, the layout leaves touches to ViewGroup and never scrolls itself.
        if (mWebBrowser == null) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        final int action = event.getActionMasked();
        final float y = event.getY();

        if (action == MotionEvent.ACTION_DOWN) {
            // Each gesture starts with no accumulated parent shift. The shift is then added to a
            // copy of a move event, so the event itself stays as it came.
            mNestedYOffset = 0;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    // 结束正在移动的滑动效果
                    mScroller.abortAnimation();
                }
                mLastY = y;
                mLastMotionY = (int) y;
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up while the bottom group is fully shown is swallowed: only
                // mLastY moves, so neither a scroll nor a nested dispatch happens.
                if (y - mLastY < 0) {
                    if (isScrollBottom()) {
                        mLastY = y;
                        return true;
                    }
                }
                // offsetY is positive for an upward finger move. The cap stops upward scrolling at
                // the end of the range: at scrollY 350 of 400, an 80 px move scrolls only 50. A
                // downward move passes uncapped, and onScrollChanged pulls any negative result
                // back to 0.
                float offsetY = mLastY - y;
                // 记录当前touch的位置
                mLastY = y;
                // 移动当前view的显示位置, no further than the bottom group's end
                scrollBy(0, (int) Math.min(offsetY, getMeasuredHeight() - mWebBrowser.getMeasuredHeight() - getScrollY()));
                MotionEvent vtev = MotionEvent.obtain(event);
                vtev.offsetLocation(0, mNestedYOffset);
                // deltaY uses its own anchor, mLastMotionY, which is shifted by the parent's
                // reported window offset so the parent's movement is not counted as finger motion.
                int deltaY = mLastMotionY - (int) y;
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    deltaY -= mScrollConsumed[1];
                    vtev.offsetLocation(0, mScrollOffset[1]);
                    mNestedYOffset += mScrollOffset[1];
                }
                // 记录当前touch的位置
                mLastMotionY = (int) y - mScrollOffset[1];
                int oldScrollY = getScrollY();
                int unconsumedY;
                // This block only reports to the parent; the view was already moved by scrollBy.
                // The part that would take the offset below zero is passed on as unconsumed: from
                // scrollY 30, a deltaY of -50 gives newScrollY 0, consumed -30 and unconsumed -20.
                int newScrollY = Math.max(0, oldScrollY + deltaY);
                unconsumedY = deltaY - (newScrollY - oldScrollY);
                if (dispatchNestedScroll(0, newScrollY - oldScrollY,
                        0, unconsumedY, mScrollOffset)) {
                    mLastMotionY -= mScrollOffset[1];
                    vtev.offsetLocation(0, mScrollOffset[1]);
                    mNestedYOffset += mScrollOffset[1];
                }
                vtev.recycle();
                break;
            case MotionEvent.ACTION_UP:
                // 计算当前touch的滑动速度
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                // Only a release faster than the system minimum flings. The velocity is negated
                // because an upward finger speed is negative but must raise scrollY. The fling
                // stays between 0 and the measured height minus the browser's laid-out height.
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    // 开始在touch结束位置滑动到新的位置
                    mScroller.fling(0, getScrollY(), 0, -velocityY,
                            0, 0, 0,
                            Math.max(0, getMeasuredHeight() - mWebBrowser.getHeight()));
                    // Starts the computeScroll loop that steps the fling.
                    invalidate();
                }
                mVelocityTracker.clear();
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.clear();
                stopNestedScroll();
                break;
            default:
                break;
        }
        // With a browser set, every event is consumed, so the gesture stays with this view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mWebBrowser == null) {
            return super.onInterceptTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        final int action = event.getActionMasked();
        final float y = event.getY();

        if (action == MotionEvent.ACTION_DOWN) {
            mNestedYOffset = 0;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    // 结束正在移动的滑动效果
                    mScroller.abortAnimation();
                }
                // 记录当前touch的位置
                mLastY = y;
                mLastMotionY = (int) y;

                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive offset means the finger is moving down, measured from the last move
                // past the slop, so a slow drag adds up.
                float offsetY = y - mLastY;

                // 根据对比判断是否需要截获消息，并由自己进行处理
                if (Math.abs(offsetY) <= mTouchSlop) {
                    return super.onInterceptTouchEvent(event);
                }
                // 记录当前touch的位置
                mLastY = y;
                // A downward move is taken while the layout is scrolled, so the bottom group is
                // pulled back before the browser scrolls. At the layout's top it is never
                // intercepted, whatever mWebBrowser.isScrollTop() returns.
                if (offsetY > 0) {
                    if (mScrollTop > 0) {
                        return true;
                    }
                    if (mWebBrowser.isScrollTop()) {
                        return super.onInterceptTouchEvent(event);
                    }
                } else if ((mScrollTop > 0 || mWebBrowser.isScrollBottom()) && !isScrollBottom()) {
                    return true;
                }

                MotionEvent vtev = MotionEvent.obtain(event);
                vtev.offsetLocation(0, mNestedYOffset);
                // Moves that are not intercepted still report their deltas to the nested scrolling
                // parent, in the same way as onTouchEvent.
                int deltaY = mLastMotionY - (int) y;
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    deltaY -= mScrollConsumed[1];
                    vtev.offsetLocation(0, mScrollOffset[1]);
                    mNestedYOffset += mScrollOffset[1];
                }
                // 记录当前touch的位置
                mLastMotionY = (int) y - mScrollOffset[1];
                int oldScrollY = getScrollY();
                int unconsumedY;
                int newScrollY = Math.max(0, oldScrollY + deltaY);
                unconsumedY = deltaY - (newScrollY - oldScrollY);
                if (dispatchNestedScroll(0, newScrollY - oldScrollY,
                        0, unconsumedY, mScrollOffset)) {
                    mLastMotionY -= mScrollOffset[1];
                    vtev.offsetLocation(0, mScrollOffset[1]);
                    mNestedYOffset += mScrollOffset[1];
                }
                vtev.recycle();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.clear();
                stopNestedScroll();
                break;
            default:
                break;
        }
        // Returns ViewGroup's default answer, so only the explicit early returns above take over
        // the gesture.
        return super.onInterceptTouchEvent(event);
    }

    public WebBrowser getWebBrowser() {
        return mWebBrowser;
    }

    public void setWebBrowser(WebBrowser browser) {
        // A null browser is ignored. The first call removes the placeholder, and later calls
        // replace the previous browser. The new one is inserted at index 0 through super.addView
        // so it stays above the bottom group.
        if (browser != null) {
            if (mWebSpace != null) {
                this.removeView(mWebSpace);
                mWebSpace = null;
            }
            if (mWebBrowser != null) {
                this.removeView(mWebBrowser);
                mWebBrowser = null;
            }
            mWebBrowser = browser;
            super.addView(mWebBrowser, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Views meant to appear below the browser belong in this group, since addView on the layout
     * itself discards them.
     */
    public LinearLayout getBottomGroup() {
        return mBottomGroup;
    }

    public void scrollToTop() {
        if (!mScroller.isFinished()) {
            // 结束正在移动的滑动效果
            mScroller.abortAnimation();
        }
        // Animates from the current offset back to 0, because dy is minus that offset; the
        // animation is stepped by computeScroll after invalidate.
        mScroller.startScroll(0, getScrollY(), 0,  - getScrollY());
        invalidate();
    }

    /**
     * Created in initView; every nested scrolling method of this class delegates to it.
     */
    private NestedScrollingChildHelper mChildHelper;
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    /**
     * Nested scrolling is always reported with the touch type, as opposed to non-touch flings.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }
}
