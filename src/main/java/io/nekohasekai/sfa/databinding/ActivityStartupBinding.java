/*
 * Maps the activity_startup layout onto fields under a RelativeLayout root: a Space named center,
 * a ScaleTextView and two plain text views. inflate produces the tree and bind resolves the four
 * children by id. The binding is built only when every child is present; otherwise bind throws
 * with the absent id's name.
 */
package io.nekohasekai.sfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.hanks.htextview.scale.ScaleTextView;

import io.nekohasekai.sfa.R;

public final class ActivityStartupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Space center;

  @NonNull
  public final ScaleTextView tvAnimation;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvName;

  private ActivityStartupBinding(@NonNull RelativeLayout rootView, @NonNull Space center,
      @NonNull ScaleTextView tvAnimation, @NonNull TextView tvBottom, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.center = center;
    this.tvAnimation = tvAnimation;
    this.tvBottom = tvBottom;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: the root is neither parented nor added to anything until the caller does
    // so.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, whose attach mode would return the parent
    // instead of the root; the root is added below.
    View root = inflater.inflate(R.layout.activity_startup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartupBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor call and falls through to the throw, with
    // id naming the view not found.
    missingId: {
      id = R.id.center;
      Space center = ViewBindings.findChildViewById(rootView, R.id.center);
      if (center == null) {
        break missingId;
      }

      id = R.id.tv_animation;
      ScaleTextView tvAnimation = ViewBindings.findChildViewById(rootView, R.id.tv_animation);
      if (tvAnimation == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, R.id.tv_bottom);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException at this cast.
      return new ActivityStartupBinding((RelativeLayout) rootView, center, tvAnimation, tvBottom,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
