/*
 * Holds typed references to the six child views of the grid_vdeo_item layout, whose root is a
 * FrameLayout, so callers reach them as fields instead of searching by ID. Callers either inflate
 * the layout through one of the two inflate methods, which end in bind, or call bind on a view
 * tree they already inflated. bind looks up each child and either returns a complete instance or
 * throws. Every field is final and is set once in the private constructor, so an instance never
 * holds a null view.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;

public final class GridVdeoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View backgroundcheckv;

  @NonNull
  public final CheckBox checkboxv;

  @NonNull
  public final TextView duration1;

  @NonNull
  public final RelativeLayout gridRvHeight;

  @NonNull
  public final ImageButton imgIcon;

  @NonNull
  public final TextView txtTitle;

  private GridVdeoItemBinding(@NonNull FrameLayout rootView, @NonNull View backgroundcheckv,
      @NonNull CheckBox checkboxv, @NonNull TextView duration1,
      @NonNull RelativeLayout gridRvHeight, @NonNull ImageButton imgIcon,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.backgroundcheckv = backgroundcheckv;
    this.checkboxv = checkboxv;
    this.duration1 = duration1;
    this.gridRvHeight = gridRvHeight;
    this.imgIcon = imgIcon;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridVdeoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout_ attributes into LayoutParams, so
    // the returned view is detached and has no parent-based params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridVdeoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while attachToRoot false keeps
    // the view detached. If attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.grid_vdeo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridVdeoItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view. Lookups run in field order and stop at the first miss. For example, if
    // checkboxv is absent, id holds R.id.checkboxv and the message ends in that resource's full
    // name.
    missingId: {
      id = R.id.backgroundcheckv;
      View backgroundcheckv = rootView.findViewById(id);
      if (backgroundcheckv == null) {
        break missingId;
      }

      id = R.id.checkboxv;
      CheckBox checkboxv = rootView.findViewById(id);
      if (checkboxv == null) {
        break missingId;
      }

      id = R.id.duration1;
      TextView duration1 = rootView.findViewById(id);
      if (duration1 == null) {
        break missingId;
      }

      id = R.id.grid_rv_height;
      RelativeLayout gridRvHeight = rootView.findViewById(id);
      if (gridRvHeight == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageButton imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups found views. The cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new GridVdeoItemBinding((FrameLayout) rootView, backgroundcheckv, checkboxv, duration1,
          gridRvHeight, imgIcon, txtTitle);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
