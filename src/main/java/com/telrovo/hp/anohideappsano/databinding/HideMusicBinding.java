/*
 * Wraps the hide_music layout's LinearLayout root and its two image children, back_btn_music and
 * options_music, in final typed fields. The inflate overloads create the view tree and delegate to
 * bind. bind is the single place where the children are looked up and checked.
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

public final class HideMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtnMusic;

  @NonNull
  public final ImageView optionsMusic;

  private HideMusicBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtnMusic,
      @NonNull ImageView optionsMusic) {
    this.rootView = rootView;
    this.backBtnMusic = backBtnMusic;
    this.optionsMusic = optionsMusic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HideMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HideMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind always receives the layout's own root, not the parent.
    // Attaching, when requested, is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.hide_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HideMusicBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the throw below, with id still holding the ID whose lookup
    // returned null.
    missingId: {
      id = R.id.back_btn_music;
      ImageView backBtnMusic = rootView.findViewById(id);
      if (backBtnMusic == null) {
        break missingId;
      }

      id = R.id.options_music;
      ImageView optionsMusic = rootView.findViewById(id);
      if (optionsMusic == null) {
        break missingId;
      }

      // Both children were found, so the instance is complete. The cast needs the root to be a
      // LinearLayout.
      return new HideMusicBinding((LinearLayout) rootView, backBtnMusic, optionsMusic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
