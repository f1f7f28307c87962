/*
 * Draws five vertical rounded bars whose heights pulse in a staggered wave for an
 * AVLoadingIndicatorView indicator. The animators from onCreateAnimators write each bar's current
 * vertical scale into scaleYFloats and request a redraw, and draw reads those scales to size the
 * bars.
 */
package io.nekohasekai.sfa.ktx;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class LineScaleIndicator extends AVLoadingIndicatorView.Indicator {
  public static final float SCALE = 1.0f;

  float[] scaleYFloats = new float[]{SCALE, SCALE, SCALE, SCALE, SCALE};

  @Override
  public void draw(Canvas canvas, Paint paint) {
    // The width is split into 11 slots so that bars and gaps alternate. With a width of 110,
    // translateX is 10 and the bar centers land at 15, 35, 55, 75 and 95, leaving six gaps of 10.
    float translateX = getWidth() / 11;
    float translateY = getHeight() / 2;
    for (int i = 0; i < 5; i++) {
      canvas.save();
      canvas.translate((i * 2 + 2) * translateX - translateX / 2, translateY);
      canvas.scale(SCALE, scaleYFloats[i]);
      // Each bar spans 80% of the height around the translated origin, so the vertical scale
      // shrinks it toward the vertical center.
      RectF rectF = new RectF(-translateX / 2, -getHeight() / 2.5f, translateX / 2, getHeight() / 2.5f);
      canvas.drawRoundRect(rectF, 5, 5, paint);
      canvas.restore();
    }
  }

  @Override
  public ArrayList<ValueAnimator> onCreateAnimators() {
    ArrayList<ValueAnimator> animators = new ArrayList<>();
    long[] delays = {100, 200, 300, 400, 500};
    for (int i = 0; i < 5; i++) {
      final int index = i;
      // Each bar shrinks to 40% height and back over 1000 ms, forever. The 100 ms offsets make the
      // wave.
      ValueAnimator scaleAnim = ValueAnimator.ofFloat(SCALE, 0.4f, SCALE);
      scaleAnim.setDuration(1000);
      scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
      scaleAnim.setStartDelay(delays[i]);
      addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          scaleYFloats[index] = (float) valueAnimator.getAnimatedValue();
          postInvalidate();
        }
      });
      animators.add(scaleAnim);
    }
    return animators;
  }
}
