/*
 * Binds the view_app_list_item layout: a LinearLayout root with a checkbox, an icon and two text
 * views. The inflate overloads inflate the layout and pass its root to bind. bind looks up the
 * four children by id in a fixed order and builds the binding only when all are present, and it
 * also accepts a view inflated elsewhere.
 */
package io.nekohasekai.sfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import io.nekohasekai.sfa.R;

import androidx.viewbinding.ViewBinding;

public final class ViewAppListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxAppSelected;

  @NonNull
  public final ImageView imageAppIcon;

  @NonNull
  public final TextView textAppName;

  @NonNull
  public final TextView textAppPackageName;

  private ViewAppListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxAppSelected, @NonNull ImageView imageAppIcon,
      @NonNull TextView textAppName, @NonNull TextView textAppPackageName) {
    this.rootView = rootView;
    this.checkboxAppSelected = checkboxAppSelected;
    this.imageAppIcon = imageAppIcon;
    this.textAppName = textAppName;
    this.textAppPackageName = textAppPackageName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach set to false, so only its layout params are used; the view
    // is added by hand below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_app_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Because id is updated before each lookup, a break keeps the failed id. With the checkbox and
    // icon found but text_app_name absent, the exception names R.id.text_app_name and the
    // package-name view is never looked up.
    missingId: {
      id = R.id.checkbox_app_selected;
      CheckBox checkboxAppSelected = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAppSelected == null) {
        break missingId;
      }

      id = R.id.image_app_icon;
      ImageView imageAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageAppIcon == null) {
        break missingId;
      }

      id = R.id.text_app_name;
      TextView textAppName = ViewBindings.findChildViewById(rootView, id);
      if (textAppName == null) {
        break missingId;
      }

      id = R.id.text_app_package_name;
      TextView textAppPackageName = ViewBindings.findChildViewById(rootView, id);
      if (textAppPackageName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewAppListItemBinding((LinearLayout) rootView, checkboxAppSelected, imageAppIcon,
          textAppName, textAppPackageName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
