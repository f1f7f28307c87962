/*
 * Extends the ads SDK MediaView so that every ImageView child has adjustViewBounds switched on
 * each time the view is measured. The four constructors only pass through to MediaView.
 */
package com.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.nativead.MediaView;

public class ResizeMediaView extends MediaView {
    public ResizeMediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ResizeMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ResizeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeMediaView(Context context) {
        super(context);
    }

    // Let image children keep their aspect ratio before measuring
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof ImageView) {
                ((ImageView) view).setAdjustViewBounds(true);
            }
        }
        // The flag must already be set when the parent measure runs, so image children are sized
        // with it on this pass. Because the loop repeats on every measure, image children added
        // after construction also get the flag.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
