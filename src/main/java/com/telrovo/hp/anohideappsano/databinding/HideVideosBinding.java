/*
 * Binds the hide__videos layout, a LinearLayout root holding the back_btn_videos and
 * options_videos images, into one object whose fields are set once and are never null. Callers
 * either inflate through this class or pass an existing root to bind. On both paths, bind checks
 * the children before any instance exists.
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

public final class HideVideosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtnVideos;

  @NonNull
  public final ImageView optionsVideos;

  private HideVideosBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtnVideos,
      @NonNull ImageView optionsVideos) {
    this.rootView = rootView;
    this.backBtnVideos = backBtnVideos;
    this.optionsVideos = optionsVideos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HideVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HideVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // getRoot returns this same inflated view. If it is added to parent here, adding getRoot to
    // another container later makes addView throw, because the view already has a parent.
    View root = inflater.inflate(R.layout.hide__videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HideVideosBinding bind(@NonNull View rootView) {
    int id;
    // Example: a root that has back_btn_videos but no options_videos passes the first check, then
    // breaks with id equal to R.id.options_videos.
    missingId: {
      id = R.id.back_btn_videos;
      ImageView backBtnVideos = rootView.findViewById(id);
      if (backBtnVideos == null) {
        break missingId;
      }

      id = R.id.options_videos;
      ImageView optionsVideos = rootView.findViewById(id);
      if (optionsVideos == null) {
        break missingId;
      }

      return new HideVideosBinding((LinearLayout) rootView, backBtnVideos, optionsVideos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws here instead of returning null, which keeps its @NonNull return true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
