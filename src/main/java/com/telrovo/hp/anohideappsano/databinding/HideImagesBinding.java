/*
 * Gives typed access to the hide_images layout, a LinearLayout root with two image children,
 * back_btn_image and options_image. Inflating through either inflate overload ends in bind, and
 * callers can also pass bind a view tree they already inflated. bind returns an instance only when
 * both children are found.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;

public final class HideImagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtnImage;

  @NonNull
  public final ImageView optionsImage;

  private HideImagesBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtnImage,
      @NonNull ImageView optionsImage) {
    this.rootView = rootView;
    this.backBtnImage = backBtnImage;
    this.optionsImage = optionsImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HideImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the returned root is detached and carries
    // no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HideImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hide_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HideImagesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run back_btn_image first, then options_image. If both are missing, only the first is
    // reported, because the break leaves id at back_btn_image.
    missingId: {
      id = R.id.back_btn_image;
      ImageView backBtnImage = rootView.findViewById(id);
      if (backBtnImage == null) {
        break missingId;
      }

      id = R.id.options_image;
      ImageView optionsImage = rootView.findViewById(id);
      if (optionsImage == null) {
        break missingId;
      }

      return new HideImagesBinding((LinearLayout) rootView, backBtnImage, optionsImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child shows up here as a NullPointerException carrying the resource name, rather
    // than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
