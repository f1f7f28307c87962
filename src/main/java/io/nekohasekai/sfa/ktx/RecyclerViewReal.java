/*
 * A RecyclerView that reports taps and long presses on its rows to an OnItemClickListener. It
 * registers itself as its own item touch listener and feeds each touch event to a
 * GestureDetectorCompat that calls back into the same object. The tap and long-press callbacks
 * find the child under the touch and pass it with its adapter position, and all other gestures are
 * left unhandled.
 */
package io.nekohasekai.sfa.ktx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewReal extends RecyclerView implements RecyclerView.OnItemTouchListener, GestureDetector.OnGestureListener {

  private OnItemClickListener onItemClickListener;
  private GestureDetectorCompat gestureDetector;

  public RecyclerViewReal(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public RecyclerViewReal(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    // All three constructors end here, so the detector exists before any touch event arrives.
    addOnItemTouchListener(this);
    gestureDetector = new GestureDetectorCompat(getContext(), this);
  }

  public RecyclerViewReal(Context context) {
    super(context, null);
    init(null);
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    gestureDetector.onTouchEvent(e);
    // Returning false observes the event without intercepting it, so scrolling and the rows' own
    // touch handling continue.
    return false;
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    gestureDetector.onTouchEvent(e);
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {}

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    // Coordinates are relative to this view; a tap outside any row finds no child and is dropped,
    // as is any tap while no listener is set.
    View view = findChildViewUnder(e.getX(), e.getY());
    if (view != null && onItemClickListener != null) {
      // getChildAdapterPosition returns NO_POSITION (-1) for a view no longer bound to an adapter
      // item.
      onItemClickListener.onItemClick(view, getChildAdapterPosition(view));
    }
    return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    View view = findChildViewUnder(e.getX(), e.getY());
    if (view != null && onItemClickListener != null) {
      onItemClickListener.onItemLongClick(view, getChildAdapterPosition(view));
    }
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
  }
}
