/*
 * Extends NestedScrollWebView with checks for whether the page sits at its top or its bottom. The
 * top check uses the vertical offset saved in onScrollChanged; the bottom check compares the
 * scaled content height with the visible height plus the scroll position.
 */
package com.android.support.view;

import android.content.Context;
import android.util.AttributeSet;

public class WebBrowser extends NestedScrollWebView {

    /**
     * Stays 0 until the first scroll, so isScrollTop is true for a fresh view.
     */
    private int scrollTop;

    public WebBrowser(Context context) {
        super(context);
    }

    public WebBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebBrowser(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WebBrowser(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //记录顶部的位置
        scrollTop = t;
    }

    /**
     * 判断webview是否滑动到了底部
     * @return true 滑动到底部
     */
    public boolean isScrollBottom(){
        // Content height times scale gives view pixels. For example, 2000 at scale 1.5 is 3000;
        // with a height of 1000 and a scrollY of 1990 the gap of 10 is within the 15-pixel slack,
        // so the method returns true.
        int content = (int) (getContentHeight() * getScale());
        int webViewHeight = getHeight();
        int webNow = getScrollY();

        // 滚动到底部
        return (content - (webViewHeight + webNow)) <= 15;
    }

    /**
     * 判断webview是否滑动到了顶部
     * @return true 滑动到顶部
     */
    public boolean isScrollTop(){
        //滚动到顶部
        return scrollTop <= 0;
    }
}
