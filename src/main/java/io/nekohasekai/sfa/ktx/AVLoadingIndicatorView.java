/*
 * Draws and animates a loading indicator. The view reads its size limits and colour from
 * attributes, builds an Indicator by name and becomes that drawable's callback, so the indicator's
 * invalidateSelf redraws the view. It starts the indicator while shown and attached and stops it
 * otherwise. Indicator subclasses supply the drawing and the animators, and the base class
 * attaches their update listeners again on each start.
 */
package io.nekohasekai.sfa.ktx;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import io.nekohasekai.sfa.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A loading animation: draws its Indicator (LineScaleIndicator unless indicatorName names another),
 * sized between its min and max width and height, and animates it while the view is shown.
 */
public class AVLoadingIndicatorView extends View {

  private int minWidth;
  private int maxWidth;
  private int minHeight;
  private int maxHeight;
  private int indicatorColor;
  private Indicator indicator;

  public AVLoadingIndicatorView(Context context) {
    this(context, null);
  }

  public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // All four limits default to 48dp, for example 144 px at density 3, so an unstyled view is a
    // 48dp square plus padding.
    int size = (int) (48 * context.getResources().getDisplayMetrics().density);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView,
        defStyleAttr, 0);
    minWidth = a.getDimensionPixelSize(R.styleable.AVLoadingIndicatorView_minWidth, size);
    maxWidth = a.getDimensionPixelSize(R.styleable.AVLoadingIndicatorView_maxWidth, size);
    minHeight = a.getDimensionPixelSize(R.styleable.AVLoadingIndicatorView_minHeight, size);
    maxHeight = a.getDimensionPixelSize(R.styleable.AVLoadingIndicatorView_maxHeight, size);
    String indicatorName = a.getString(R.styleable.AVLoadingIndicatorView_indicatorName);
    indicatorColor = a.getColor(R.styleable.AVLoadingIndicatorView_indicatorColor, Color.WHITE);
    a.recycle();
    setIndicator(indicatorName);
  }

  /**
   * A class name, or a simple name in this package; null gives LineScaleIndicator.
   */
  public void setIndicator(String indicatorName) {
    if (indicatorName == null || indicatorName.isEmpty()) {
      setIndicator(new LineScaleIndicator());
      return;
    }
    // A name without a dot is looked up in the package of the view's runtime class: for this
    // class, LineScaleIndicator becomes io.nekohasekai.sfa.ktx.LineScaleIndicator.
    String className = indicatorName.contains(".") ? indicatorName
        : getClass().getPackage().getName() + "." + indicatorName;
    try {
      // newInstance needs an accessible no-argument constructor. A missing class, a failing
      // constructor or a class that is not an Indicator all end in IllegalArgumentException.
      setIndicator((Indicator) Class.forName(className).newInstance());
    } catch (ReflectiveOperationException | ClassCastException e) {
      throw new IllegalArgumentException("Not an indicator: " + indicatorName, e);
    }
  }

  public void setIndicator(Indicator indicator) {
    // The old indicator loses its callback and stops, so its animators no longer redraw this view.
    if (this.indicator != null) {
      this.indicator.setCallback(null);
      this.indicator.stop();
    }
    this.indicator = indicator;
    indicator.setColor(indicatorColor);
    indicator.setCallback(this);
    // Before layout the view is 0 by 0, which gives empty bounds until onSizeChanged sets the real
    // ones.
    updateIndicatorBounds(getWidth(), getHeight());
    if (isShown()) {
      indicator.start();
    }
    postInvalidate();
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    return who == indicator || super.verifyDrawable(who);
  }

  @Override
  public void invalidateDrawable(Drawable drawable) {
    // The indicator's invalidateSelf arrives here through its callback and redraws the whole view.
    if (verifyDrawable(drawable)) {
      invalidate();
    } else {
      super.invalidateDrawable(drawable);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The intrinsic size is clamped to the limits, then padding is added. A drawable with no
    // intrinsic size reports -1, so with 96 px limits and 8 px padding on each side the width asks
    // for 96 + 16 = 112, which resolveSizeAndState then fits to the parent's spec.
    int width = Math.max(minWidth, Math.min(maxWidth, indicator.getIntrinsicWidth()))
        + getPaddingLeft() + getPaddingRight();
    int height = Math.max(minHeight, Math.min(maxHeight, indicator.getIntrinsicHeight()))
        + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
        resolveSizeAndState(height, heightMeasureSpec, 0));
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    updateIndicatorBounds(w, h);
  }

  /**
   * Padding larger than the view would give negative bounds, so each side is held at 0.
   */
  private void updateIndicatorBounds(int w, int h) {
    // onDraw moves the canvas by the padding, so the indicator draws from the origin.
    indicator.setBounds(0, 0, Math.max(w - getPaddingLeft() - getPaddingRight(), 0),
        Math.max(h - getPaddingTop() - getPaddingBottom(), 0));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // restoreToCount undoes the padding shift, so drawing after this sees the canvas unmoved.
    int saveCount = canvas.save();
    canvas.translate(getPaddingLeft(), getPaddingTop());
    indicator.draw(canvas);
    canvas.restoreToCount(saveCount);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // isShown is false while an ancestor is hidden, so attaching under a hidden parent does not
    // start the animation.
    if (isShown()) {
      indicator.start();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Ending the animators on detach stops them invalidating a view that is off screen.
    indicator.stop();
    super.onDetachedFromWindow();
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // This can run from the View constructor, before setIndicator, while indicator is still null.
    if (indicator == null) {
      return;
    }
    if (isShown()) {
      indicator.start();
    } else {
      indicator.stop();
    }
  }

  /**
   * What the view draws: a drawable that draws at the origin with its own paint and runs the
   * animators it makes, which change its state and call postInvalidate.
   */
  public abstract static class Indicator extends Drawable implements Animatable {
    /**
     * One paint serves every draw call; setColor, setAlpha and setColorFilter all change it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Listeners are kept here because stop removes all of them from the animators, and start
     * attaches them again.
     */
    private final HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners =
        new HashMap<>();
    /**
     * Made by onCreateAnimators on the first start and reused for every later start.
     */
    private ArrayList<ValueAnimator> animators;

    public Indicator() {
      paint.setColor(Color.WHITE);
      paint.setStyle(Paint.Style.FILL);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
      draw(canvas, paint);
    }

    public int getWidth() {
      return getBounds().width();
    }

    public int getHeight() {
      return getBounds().height();
    }

    public void setColor(int color) {
      paint.setColor(color);
    }

    /** The listener is attached when the animator starts. */
    public void addUpdateListener(ValueAnimator animator,
        ValueAnimator.AnimatorUpdateListener listener) {
      updateListeners.put(animator, listener);
    }

    public void postInvalidate() {
      invalidateSelf();
    }

    @Override
    public void start() {
      if (animators == null) {
        animators = onCreateAnimators();
      }
      // A start while any animator is started does nothing, so no animator restarts mid-cycle.
      if (isRunning()) {
        return;
      }
      for (ValueAnimator animator : animators) {
        ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
        if (listener != null) {
          // Removing first keeps each listener attached once, even when stop never removed it.
          animator.removeUpdateListener(listener);
          animator.addUpdateListener(listener);
        }
        animator.start();
      }
      invalidateSelf();
    }

    @Override
    public void stop() {
      if (animators == null) {
        return;
      }
      for (ValueAnimator animator : animators) {
        animator.removeAllUpdateListeners();
        // end jumps each animator to its final value instead of leaving it mid-frame.
        animator.end();
      }
    }

    @Override
    public boolean isRunning() {
      if (animators == null) {
        return false;
      }
      for (ValueAnimator animator : animators) {
        if (animator.isStarted()) {
          return true;
        }
      }
      return false;
    }

    @Override
    public void setAlpha(int alpha) {
      paint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
      return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
      paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
    }
  }
}
