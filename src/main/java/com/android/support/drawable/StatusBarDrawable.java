/*
 * Drawable that paints a status-bar-coloured strip of fixed height across the top and draws the
 * wrapped background below it. When fitsSystemWindows is false, the strip is skipped and the
 * background fills the whole bounds. A colour of 0 also skips the strip.
 */
package com.android.support.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class StatusBarDrawable extends Drawable {
    private final Drawable background;
    private int statusBarColor;
    private final int statusBarHeight;
    private final Paint paint = new Paint();
    private int alpha = 255;

    private boolean fitsSystemWindows = true;

    public StatusBarDrawable(int statusBarColor, Drawable background, int statusBarHeight) {
        this.statusBarColor = statusBarColor;
        this.background = background;
        this.paint.setAntiAlias(true);
        this.statusBarHeight = statusBarHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (fitsSystemWindows && statusBarColor != 0) {
            paint.setColor(statusBarColor);
            // setColor resets the paint's alpha, so the two alphas are combined after it: a colour
            // alpha of 128 with drawable alpha 128 gives 128*128/255 = 64.
            paint.setAlpha(Color.alpha(statusBarColor) * alpha / 255);
            canvas.drawRect(0, 0, bounds.width(), statusBarHeight, paint);
        }
        if (background != null) {
            // Coordinates start at 0, not at bounds.left or bounds.top, so drawing is relative to
            // the canvas origin.
            background.setBounds(0, fitsSystemWindows ? statusBarHeight : 0, bounds.width(), bounds.height());
            background.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Affects only the strip on the next draw; it neither invalidates nor reaches the
        // background.
        this.alpha = alpha;
    }

    public void setColor(int color) {
        statusBarColor = color;
        if (fitsSystemWindows) {
            // With the strip hidden the colour is not visible, so no redraw is requested.
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter is set on the strip's paint only; the background is unaffected.
        paint.setColorFilter(colorFilter);
    }

    public void setFitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
