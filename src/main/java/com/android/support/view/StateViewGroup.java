/*
 * Hosts the content declared in XML plus five state views (loading, no network, retry, error,
 * empty) in a ViewFlipper, and shows one state by selecting its child index. init builds the state
 * views from layout attributes, using zero-size Space placeholders where no layout is given.
 * onFinishInflate appends them after the XML children, which fixes their indices. Each showXxx
 * posts a static displayXxx call that selects the matching fixed index.
 */
package com.android.support.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.ViewFlipper;

import com.android.support.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 支持加载中 Loading 提示框，空白 Empty 提示框，点击重试 Retry 提示框，网络异常 NoNetwork，
 * 错误 Error，同时只可显示一个提示框，支持自定义布局，可手动 showXxx 切换。
 */
public final class StateViewGroup extends ViewFlipper {

    /**
     * Each state view is either inflated from its layout attribute or a zero-size Space; all stay
     * null when the group is built without attributes.
     */
    @Nullable private View mLayoutEmpty;
    @Nullable private View mLayoutError;
    @Nullable private View mLayoutLoading;
    @Nullable private View mLayoutNoNetwork;
    @Nullable private View mLayoutRetry;

    public StateViewGroup(@NotNull Context context) {
        super(context);
        init(context, null);
    }

    public StateViewGroup(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    // 布局 id 为 0 时用一个空的 Space 占位
    private final View inflateView(int layoutId) {
        View view;
        // A zero-size Space keeps the child count and indices fixed even when no layout is
        // supplied.
        if (layoutId == 0) {
            view = new Space(this.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
            // Passing this as the parent with attachToRoot false lets the root's layout params be
            // generated for this group without adding it yet; onFinishInflate adds it.
            view = layoutInflater.inflate(layoutId, this, false);
        }

        return view;
    }

    private final void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray =
                    context.obtainStyledAttributes(
                            attrs, R.styleable.StateViewGroup);
            int idLoading =
                    typedArray.getResourceId(
                            R.styleable.StateViewGroup_layout_loading, 0);
            this.mLayoutLoading = this.inflateView(idLoading);
            int idError =
                    typedArray.getResourceId(
                            R.styleable.StateViewGroup_layout_error, 0);
            this.mLayoutError = this.inflateView(idError);
            int idNoNetwork =
                    typedArray.getResourceId(
                            R.styleable.StateViewGroup_layout_no_network, 0);
            this.mLayoutNoNetwork = this.inflateView(idNoNetwork);
            int idRetry =
                    typedArray.getResourceId(
                            R.styleable.StateViewGroup_layout_retry, 0);
            this.mLayoutRetry = this.inflateView(idRetry);
            int idEmpty =
                    typedArray.getResourceId(
                            R.styleable.StateViewGroup_layout_empty, 0);
            this.mLayoutEmpty = this.inflateView(idEmpty);
            // Recycling releases the styled attribute array once all five ids are read.
            typedArray.recycle();
        }
    }

    /**
     * 显示数据
     */
    static final void displayContent(StateViewGroup group) {
        // Index 0 is the first child declared in XML, which is added before onFinishInflate
        // appends the state views.
        group.setDisplayedChild(0);
    }

    /**
     * 显示空布局
     */
    static final void displayEmpty(StateViewGroup group) {
        group.setDisplayedChild(5);
    }

    /**
     * 显示错误界面
     */
    static final void displayError(StateViewGroup group) {
        group.setDisplayedChild(4);
    }

    /**
     * 显示加载界面
     */
    static final void displayLoading(StateViewGroup group) {
        group.setDisplayedChild(1);
    }

    /**
     * 显示网络不可用时内容
     */
    static final void displayNoNetwork(StateViewGroup group) {
        group.setDisplayedChild(2);
    }

    /**
     * 显示重试界面
     */
    static final void displayRetry(StateViewGroup group) {
        group.setDisplayedChild(3);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception exp) {
            exp.printStackTrace();
            // If the superclass detach throws, the stack trace is printed and flipping is stopped.
            this.stopFlipping();
        }
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        // The order here fixes the indices the displayXxx methods use: with one XML child, loading
        // is 1, no network 2, retry 3, error 4 and empty 5.
        this.addView(this.mLayoutLoading);
        this.addView(this.mLayoutNoNetwork);
        this.addView(this.mLayoutRetry);
        this.addView(this.mLayoutError);
        this.addView(this.mLayoutEmpty);
    }

    /** 显示数据 */
    public final void showContent() {
        // Posting runs the switch on the UI thread after pending work, so any thread may call it.
        // Calls run in the order posted, so the last one decides which view is shown.
        this.post(() -> displayContent(this));
    }

    /** 显示空布局 */
    public final void showEmpty() {
        this.post(() -> displayEmpty(this));
    }

    /** 显示错误界面 */
    public final void showError() {
        this.post(() -> displayError(this));
    }

    /** 显示加载界面 */
    public final void showLoading() {
        this.post(() -> displayLoading(this));
    }

    /** 显示网络不可用时内容 */
    public final void showNoNetwork() {
        this.post(() -> displayNoNetwork(this));
    }

    /** 显示重试界面 */
    public final void showRetry() {
        this.post(() -> displayRetry(this));
    }
}
