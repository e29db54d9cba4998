/*
 * Binds the gallery layout. Its LinearLayout root is exposed both by getRoot and as the field
 * front, alongside a ZoomageView, an AdView and a LinearLayout, each found by id. bind resolves
 * the three looked-up children in order and returns only when all are present; otherwise it throws
 * naming the missing id.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;
import com.google.android.gms.ads.AdView;
import com.jsibbold.zoomage.ZoomageView;

public final class GalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ZoomageView GalleryPreviewImg;

  @NonNull
  public final AdView adView;

  @NonNull
  public final LinearLayout adViewContainer;

  /**
   * This is not a child view: bind sets it to the root, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout front;

  private GalleryBinding(@NonNull LinearLayout rootView, @NonNull ZoomageView GalleryPreviewImg,
      @NonNull AdView adView, @NonNull LinearLayout adViewContainer,
      @NonNull LinearLayout front) {
    this.rootView = rootView;
    this.GalleryPreviewImg = GalleryPreviewImg;
    this.adView = adView;
    this.adViewContainer = adViewContainer;
    this.front = front;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView explicitly keeps root as the
    // inflated view rather than the parent. A null parent combined with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break reports the view that was missing.
    missingId: {
      id = R.id.GalleryPreviewImg;
      ZoomageView GalleryPreviewImg = rootView.findViewById(id);
      if (GalleryPreviewImg == null) {
        break missingId;
      }

      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.ad_view_container;
      LinearLayout adViewContainer = rootView.findViewById(id);
      if (adViewContainer == null) {
        break missingId;
      }

      // There is no lookup for front and id is not touched. The cast requires a LinearLayout root
      // and throws ClassCastException otherwise.
      LinearLayout front = (LinearLayout) rootView;

      return new GalleryBinding((LinearLayout) rootView, GalleryPreviewImg, adView,
          adViewContainer, front);
    }
    // Reached only through a break, with id naming GalleryPreviewImg, adView or ad_view_container,
    // whichever was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
