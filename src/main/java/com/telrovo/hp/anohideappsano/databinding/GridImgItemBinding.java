/*
 * Binds grid_img_item, a FrameLayout-rooted layout holding a plain View, a CheckBox and an
 * ImageButton, each found by id. bind returns an instance only when all three exist and otherwise
 * throws naming the first missing id. The field frame and getRoot both give the root itself.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;

public final class GridImgItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so any view class under this id is accepted without a cast failure.
   */
  @NonNull
  public final View backgroundcheck;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageButton imgSc;

  private GridImgItemBinding(@NonNull FrameLayout rootView, @NonNull View backgroundcheck,
      @NonNull CheckBox checkbox, @NonNull FrameLayout frame, @NonNull ImageButton imgSc) {
    this.rootView = rootView;
    this.backgroundcheck = backgroundcheck;
    this.checkbox = checkbox;
    this.frame = frame;
    this.imgSc = imgSc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Params come from parent if given, while attaching waits for the explicit addView. With
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.grid_img_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridImgItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backgroundcheck;
      View backgroundcheck = rootView.findViewById(id);
      if (backgroundcheck == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      // Taken between the checkbox and img_sc lookups without touching id. The cast requires a
      // FrameLayout root and throws ClassCastException otherwise, before img_sc is ever looked up.
      FrameLayout frame = (FrameLayout) rootView;

      id = R.id.img_sc;
      ImageButton imgSc = rootView.findViewById(id);
      if (imgSc == null) {
        break missingId;
      }

      return new GridImgItemBinding((FrameLayout) rootView, backgroundcheck, checkbox, frame, imgSc);
    }
    // id names backgroundcheck, checkbox or img_sc, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
