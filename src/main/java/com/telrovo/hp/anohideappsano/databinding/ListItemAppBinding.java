/*
 * Binds a list_item_app row: a RelativeLayout root with an image, a text, and a second image named
 * for a lock. Callers can inflate a row through the inflate overloads or rebind an existing row
 * view with bind. Both paths end with bind checking all three children and returning a complete
 * instance or throwing.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;

public final class ListItemAppBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hideAppImg;

  @NonNull
  public final TextView hideAppTxt;

  @NonNull
  public final ImageView imgLock;

  private ListItemAppBinding(@NonNull RelativeLayout rootView, @NonNull ImageView hideAppImg,
      @NonNull TextView hideAppTxt, @NonNull ImageView imgLock) {
    this.rootView = rootView;
    this.hideAppImg = hideAppImg;
    this.hideAppTxt = hideAppTxt;
    this.imgLock = imgLock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the list container as parent, with attachToParent false, gives the row the layout
    // params from its XML and leaves adding it to the caller. Passing true adds the row at once
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAppBinding bind(@NonNull View rootView) {
    int id;
    // The order is hide_app_img, hide_app_txt, img_lock. The first one missing supplies the name
    // in the message.
    missingId: {
      id = R.id.hide_app_img;
      ImageView hideAppImg = rootView.findViewById(id);
      if (hideAppImg == null) {
        break missingId;
      }

      id = R.id.hide_app_txt;
      TextView hideAppTxt = rootView.findViewById(id);
      if (hideAppTxt == null) {
        break missingId;
      }

      id = R.id.img_lock;
      ImageView imgLock = rootView.findViewById(id);
      if (imgLock == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. Calling bind on another layout's root fails here
      // if all three IDs happen to resolve.
      return new ListItemAppBinding((RelativeLayout) rootView, hideAppImg, hideAppTxt, imgLock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
