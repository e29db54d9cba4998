/*
 * Binds the create__pattern layout, exposing an AdView, a LinearLayout and a PatternLockView, each
 * found by id. Unlike the LinearLayout-rooted bindings, the root is kept as a plain View, so bind
 * accepts a root of any class and needs no cast. Both inflate overloads end in bind, which returns
 * only when all three views exist.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.andrognito.patternlockview.PatternLockView;
import com.telrovo.hp.anohideappsano.R;
import com.google.android.gms.ads.AdView;

public final class CreatePatternBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final LinearLayout adViewContainer;

  @NonNull
  public final PatternLockView createPatternLockView;

  private CreatePatternBinding(@NonNull View rootView, @NonNull AdView adView,
      @NonNull LinearLayout adViewContainer, @NonNull PatternLockView createPatternLockView) {
    this.rootView = rootView;
    this.adView = adView;
    this.adViewContainer = adViewContainer;
    this.createPatternLockView = createPatternLockView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePatternBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Params come from parent when one is given, while attaching is left to the explicit addView.
    // This keeps root as the inflated view that bind receives.
    View root = inflater.inflate(R.layout.create__pattern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePatternBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups run in order, and the first null result breaks out with id naming it.
    missingId: {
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

      id = R.id.create_pattern_lock_view;
      // The declared PatternLockView type drives the cast of findViewById's result, so a different
      // view class under this id fails with ClassCastException.
      PatternLockView createPatternLockView = rootView.findViewById(id);
      if (createPatternLockView == null) {
        break missingId;
      }

      return new CreatePatternBinding(rootView, adView, adViewContainer, createPatternLockView);
    }
    // Resolves the failing id to its resource name for the exception text, e.g. the name of
    // ad_view_container when only adView was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
