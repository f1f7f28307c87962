/*
 * Slides a FloatingActionButton in a CoordinatorLayout down out of sight while a nested scroll
 * consumes distance toward the content's end, and slides it back when the scroll reverses.
 * onStartNestedScroll opts in to vertical scrolls so that onNestedScroll receives the consumed
 * deltas. It then picks animateOut or animateIn from the sign of dyConsumed and the button's
 * visibility. mIsAnimatingOut, set by the hide animator's listener, keeps repeated scroll events
 * from restarting a hide already under way.
 */
package com.android.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 监听相关 View 滑动事件，实现 FloatingActionButton 的滑动过程中的出现/隐藏的动画效果。
 */
public final class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    /**
     * A single interpolator instance is shared by the hide and show animations.
     */
    @NotNull private final FastOutSlowInInterpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * True only between the start of a hide animation and its end or cancel.
     */
    private boolean mIsAnimatingOut;

    public ScrollAwareFABBehavior() {}

    public ScrollAwareFABBehavior(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private final void animateIn(FloatingActionButton button) {
        // The button is made visible first, since a finished hide leaves it INVISIBLE.
        button.setVisibility(View.VISIBLE);
        ViewPropertyAnimatorCompat showAnimator = ViewCompat.animate(button);
        showAnimator.translationY(0.0F);
        showAnimator.setInterpolator(INTERPOLATOR);
        showAnimator.withLayer();
        // ViewCompat.animate hands back the same animator for a given view. Clearing the listener
        // keeps the hide listener from firing at the end of this show and setting the button
        // INVISIBLE again.
        showAnimator.setListener(null);
        showAnimator.start();
    }

    private final void animateOut(FloatingActionButton button) {
        ViewPropertyAnimatorCompat hideAnimator = ViewCompat.animate(button);
        // Moves the button down by its height plus its bottom margin; e.g. a height of 168 and a
        // margin of 48 give translationY 216.
        int translation = button.getHeight() + this.getMarginBottom(button);
        hideAnimator.translationY((float) translation);
        hideAnimator.setInterpolator(INTERPOLATOR);
        hideAnimator.withLayer();
        hideAnimator.setListener(
                new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationCancel(@NotNull View view) {
                        ScrollAwareFABBehavior.this.mIsAnimatingOut = false;
                    }

                    @Override
                    public void onAnimationEnd(@NotNull View view) {
                        ScrollAwareFABBehavior.this.mIsAnimatingOut = false;
                        view.setVisibility(
                                View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationStart(@NotNull View view) {
                        ScrollAwareFABBehavior.this.mIsAnimatingOut = true;
                    }
                });
        hideAnimator.start();
    }

    /**
     * Returns 0 when the layout params are null or carry no margins, since instanceof is false in
     * both cases.
     */
    private final int getMarginBottom(View view) {
        int marginBottom = 0;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }

        return marginBottom;
    }

    @Override
    public void onNestedScroll(
            @NotNull CoordinatorLayout coordinatorLayout,
            @NotNull FloatingActionButton child,
            @NotNull View target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            int type) {
        super.onNestedScroll(
                coordinatorLayout,
                child,
                target,
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                type);
        // A dyConsumed above 0 means the target scrolled toward its end; a hide already running or
        // a button already hidden is left alone.
        if (!this.mIsAnimatingOut
                && dyConsumed > 0
                && child.getVisibility() == View.VISIBLE) {
            this.animateOut(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            this.animateIn(child);
        }
    }

    @Override
    public boolean onStartNestedScroll(
            @NotNull CoordinatorLayout coordinatorLayout,
            @NotNull FloatingActionButton child,
            @NotNull View directTargetChild,
            @NotNull View target,
            int axes,
            int type) {
        // Accepts when axes is exactly vertical; any other combination is left to the superclass
        // decision.
        return axes == View.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(
                        coordinatorLayout, child, directTargetChild, target, axes, type);
    }
}
