/*
 * Clips its children to a rounded rectangle or a centred circle inside the padding, optionally
 * draws a border along that shape, and refuses touches that start outside it. onSizeChanged builds
 * three shared shapes from the new size and padding: a mask path, a stroke path and a touch
 * region. dispatchDraw draws the children into an offscreen layer, adds the stroke, then keeps
 * only the pixels under the mask. dispatchTouchEvent tests each ACTION_DOWN against the region.
 */
package com.proxy.vpn.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.proxy.vpn.R;

/**
 * 圆角边框的FrameLayout
 */
public class RCFrameLayout extends FrameLayout {
    private int strokeWidth;
    private int strokeColor;

    /**
     * 8个值分别对应 左上, 右上, 右下, 左下  x和y
     */
    private float[] cornerRadii = new float[8];

    private Path maskPath; //蒙版path

    private Paint paint;

    private Path strokePath;

    private Region touchRegion;

    private boolean circle = false;//是否显示成圆圈

    public RCFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by raw index, so the indices must match the order of the
        // RCFrameLayout styleable: 0 circle, 1 radius, 2 bottom-left, 3 bottom-right, 4 top-left,
        // 5 top-right, 6 stroke color, 7 stroke width.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RCFrameLayout);
        //圆圈
        circle = ta.getBoolean(0, false);
        //默认描边颜色为白色
        strokeColor = ta.getColor(6, Color.WHITE);
        strokeWidth = ta.getDimensionPixelSize(7, 0);
        int radius = ta.getDimensionPixelSize(1, 0);
        // Each corner falls back to the shared radius. For example, radius 8px with only top-left
        // set to 16px gives cornerRadii [16,16,8,8,8,8,8,8].
        int radiusTL = ta.getDimensionPixelSize(4, radius);
        int radiusTR = ta.getDimensionPixelSize(5, radius);
        int radiusBL = ta.getDimensionPixelSize(2, radius);
        int radiusBR = ta.getDimensionPixelSize(3, radius);
        ta.recycle();
        // The pairs follow the order Path.addRoundRect expects: top-left, top-right, bottom-right,
        // bottom-left. That is why bottom-right is stored before bottom-left.
        cornerRadii[0] = radiusTL;//x
        cornerRadii[1] = radiusTL;//y

        cornerRadii[2] = radiusTR;
        cornerRadii[3] = radiusTR;

        cornerRadii[4] = radiusBR;
        cornerRadii[5] = radiusBR;

        cornerRadii[6] = radiusBL;
        cornerRadii[7] = radiusBL;

        maskPath = new Path();
        strokePath = new Path();
        touchRegion = new Region();

        // One Paint serves both the stroke and the mask, so dispatchDraw resets xfermode, width
        // and style before each use.
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    public RCFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The content area inside the padding. Every shape and the touch clip are built from it.
        RectF rect = new RectF();
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = w - getPaddingRight();
        rect.bottom = h - getPaddingBottom();
        maskPath.reset();
        strokePath.reset();
        if (circle) {
            //显示成圆圈
            float radius = rect.width() >= rect.height() ? rect.height() : rect.width(); //取最小边
            radius /= 2;
            // Integer division of the full view size, so w=201 gives x=100.
            PointF c = new PointF(w / 2, h / 2);

            // Inside the circle the crossing count is 2 and outside the rect it is 0, both even,
            // so inverse fill covers those areas. DST_IN then clears only the band between the
            // rect edge and the circle.
            maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
            maskPath.addRect(rect, Path.Direction.CW);
            //中间开出圆
            maskPath.addCircle(c.x, c.y, radius, Path.Direction.CW);

            strokePath.addCircle(c.x, c.y, radius, Path.Direction.CW);

        } else {
            // A single round rect, so the fill is its inside. DST_IN clears the corners and the
            // padding.
            maskPath.setFillType(Path.FillType.EVEN_ODD);
            maskPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);

            strokePath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        }
        // Region.setPath needs a clip region. The region is the path's area, limited to the
        // content rect with its edges truncated to int. Until the first size change it is empty.
        Region clip = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        touchRegion.setPath(strokePath, clip);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing into an offscreen layer makes DST_IN erase only this view's pixels, not what
        // lies beneath. restore then composites the layer.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        //描边
        if (strokeWidth > 0) {
            paint.setXfermode(null);
            //描边宽度翻倍，外侧一半会被蒙版裁掉
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(strokePath, paint);
        }

        //蒙版
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(maskPath, paint);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is tested. Returning false keeps the rest of that gesture away from
        // this view, while a gesture that starts inside still goes through even if it moves out.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !touchRegion.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
