/*
 * Holds typed references for the list_item_music row: a RelativeLayout root containing three text
 * views, two image views and two nested LinearLayouts. Inflation goes through the inflate
 * overloads into bind, and only bind looks up the seven children. So every instance either has all
 * of them or was never created. The fields are public and final, so callers can set text and
 * images on a row without repeated ID searches.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;

public final class ListItemMusicBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as RelativeLayout. It is the view to hand to a list container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView artsnm1;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView imageList;

  @NonNull
  public final ImageView imgSlct;

  @NonNull
  public final LinearLayout ln;

  @NonNull
  public final LinearLayout select;

  @NonNull
  public final TextView sngnm1;

  private ListItemMusicBinding(@NonNull RelativeLayout rootView, @NonNull TextView artsnm1,
      @NonNull TextView duration, @NonNull ImageView imageList, @NonNull ImageView imgSlct,
      @NonNull LinearLayout ln, @NonNull LinearLayout select, @NonNull TextView sngnm1) {
    this.rootView = rootView;
    this.artsnm1 = artsnm1;
    this.duration = duration;
    this.imageList = imageList;
    this.imgSlct = imgSlct;
    this.ln = ln;
    this.select = select;
    this.sngnm1 = sngnm1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row with no parent-based layout params. Use the three-argument form to
    // size the row against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMusicBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go artsnm1, duration, image_list, img_slct, ln, select, sngnm1. If ln and sngnm1
    // were both absent, the block breaks at ln with id set to R.id.ln, and sngnm1 is never
    // checked.
    missingId: {
      id = R.id.artsnm1;
      TextView artsnm1 = rootView.findViewById(id);
      if (artsnm1 == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.image_list;
      ImageView imageList = rootView.findViewById(id);
      if (imageList == null) {
        break missingId;
      }

      id = R.id.img_slct;
      ImageView imgSlct = rootView.findViewById(id);
      if (imgSlct == null) {
        break missingId;
      }

      id = R.id.ln;
      LinearLayout ln = rootView.findViewById(id);
      if (ln == null) {
        break missingId;
      }

      // A LinearLayout is expected under this ID. A view of another class fails the assignment
      // cast with ClassCastException instead of producing the missing-view message.
      id = R.id.select;
      LinearLayout select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      id = R.id.sngnm1;
      TextView sngnm1 = rootView.findViewById(id);
      if (sngnm1 == null) {
        break missingId;
      }

      // Constructor arguments are matched by position. artsnm1, duration and sngnm1 are all
      // TextViews, so swapping them would still compile but bind the wrong views to those fields.
      return new ListItemMusicBinding((RelativeLayout) rootView, artsnm1, duration, imageList,
          imgSlct, ln, select, sngnm1);
    }
    // For a missing view, the exception text is the fixed prefix followed by the full resource
    // name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
