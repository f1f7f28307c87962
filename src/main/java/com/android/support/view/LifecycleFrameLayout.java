/*
 * Makes a FrameLayout a LifecycleOwner whose state follows window attachment: CREATED after
 * construction, RESUMED on attach and DESTROYED on detach. Every constructor goes through init, so
 * observers added via getLifecycle() all use one registry for the view's whole life.
 */
package com.android.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LifecycleFrameLayout extends FrameLayout implements LifecycleOwner {

    private LifecycleRegistry mLifecycleRegistry;

    public LifecycleFrameLayout(@NotNull Context context) {
        super(context);
        init(context, null);
    }

    public LifecycleFrameLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LifecycleFrameLayout(
            @NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LifecycleFrameLayout(
            @NotNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The registry belongs to this view. Because every constructor calls init, it exists
        // before any attach callback can use it.
        mLifecycleRegistry = new LifecycleRegistry(this);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    @NotNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs after the superclass attach work. Moving from CREATED straight to RESUMED
        // makes the registry dispatch ON_START and then ON_RESUME.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    public void onDetachedFromWindow() {
        // This is set before the superclass detach work, so observers are torn down while the view
        // is still in its window.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        super.onDetachedFromWindow();
    }
}
