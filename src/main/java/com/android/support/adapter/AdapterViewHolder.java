/*
 * Item holder that looks up child views by id and caches each hit in a SparseArrayCompat, so
 * repeated binds of a recycled holder search the item tree only once per id. The typed getters all
 * go through findViewById and cast the result to the requested widget class. A missing id throws
 * NullPointerException, and an id bound to another widget class throws ClassCastException.
 */
package com.android.support.adapter;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class AdapterViewHolder<D> extends ViewHolder<D> {
    /**
     * Keyed by view id, filled lazily and kept for the life of the holder.
     */
    @NonNull
    private final SparseArrayCompat<View> views = new SparseArrayCompat<>();


    /**
     * The view becomes itemView, the root that findViewById searches.
     */
    public AdapterViewHolder(@NonNull View view) {
        super(view);
    }

    @NonNull
    public <T extends View> T findViewById(@IdRes int id) {
        // Checks the cache first; a miss falls back to searching itemView.
        View view = views.get(id, null);
        if (view == null) {
            view = itemView.findViewById(id);
            // Only found views are cached, so a missing id repeats the search on every call before
            // throwing.
            if (view != null) {
                views.put(id, view);
            }
            if (view == null) {
                throw new NullPointerException("view id: " + id + " not found");
            }
        }
        // Unchecked cast: the caller's target type is checked only where the result is used, so a
        // wrong type fails there with ClassCastException.
        return (T) view;
    }

    @NonNull
    public Button getButton(int id) {
        return (Button) findViewById(id);
    }

    @NonNull
    public CardView getCardView(int id) {
        return (CardView) findViewById(id);
    }

    @NonNull
    public CheckBox getCheckBox(int id) {
        return (CheckBox) findViewById(id);
    }

    @NonNull
    public FrameLayout getFrameLayout(int id) {
        return (FrameLayout) findViewById(id);
    }

    @NonNull
    public ImageButton getImageButton(int id) {
        return (ImageButton) findViewById(id);
    }

    @NonNull
    public ImageView getImageView(int id) {
        return (ImageView) findViewById(id);
    }

    @NonNull
    public LinearLayout getLinearLayout(int id) {
        return (LinearLayout) findViewById(id);
    }

    @NonNull
    public ProgressBar getProgressBar(int id) {
        return (ProgressBar) findViewById(id);
    }

    @NonNull
    public RadioButton getRadioButton(int id) {
        return (RadioButton) findViewById(id);
    }

    @NonNull
    public RadioGroup getRadioGroup(int id) {
        return (RadioGroup) findViewById(id);
    }

    @NonNull
    public RatingBar getRatingBar(int id) {
        return (RatingBar) findViewById(id);
    }

    @NonNull
    public RecyclerView getRecyclerView(int id) {
        return (RecyclerView) findViewById(id);
    }

    @NonNull
    public RelativeLayout getRelativeLayout(int id) {
        return (RelativeLayout) findViewById(id);
    }

    @NonNull
    public ScrollView getScrollView(int id) {
        return (ScrollView) findViewById(id);
    }

    @NonNull
    public SeekBar getSeekBar(int id) {
        return (SeekBar) findViewById(id);
    }

    @NonNull
    public SurfaceView getSurfaceView(int id) {
        return (SurfaceView) findViewById(id);
    }

    @NonNull
    public Switch getSwitch(int id) {
        return (Switch) findViewById(id);
    }

    @NonNull
    public TextView getTextView(int id) {
        return (TextView) findViewById(id);
    }

    @NonNull
    public TextureView getTextureView(int id) {
        return (TextureView) findViewById(id);
    }

    @NonNull
    public ToggleButton getToggleButton(int id) {
        return (ToggleButton) findViewById(id);
    }

    @NonNull
    public VideoView getVideoView(int id) {
        return (VideoView) findViewById(id);
    }

    @NonNull
    public View getView(int id) {
        // Plain View with no cast, so any found view passes.
        return findViewById(id);
    }

    @NonNull
    public ViewGroup getViewGroup(int id) {
        // Matches any container, including the targets of the FrameLayout, LinearLayout and
        // RelativeLayout getters.
        return (ViewGroup) findViewById(id);
    }

    @NonNull
    public ViewStub getViewStub(int id) {
        // The cache keeps returning this stub object even after it inflates and leaves the
        // hierarchy.
        return (ViewStub) findViewById(id);
    }

    @NonNull
    public WebView getWebView(int id) {
        return (WebView) findViewById(id);
    }
}
