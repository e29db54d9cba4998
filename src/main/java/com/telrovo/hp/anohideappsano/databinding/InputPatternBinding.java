/*
 * Collects the seven required children of the input__pattern layout under its LinearLayout root.
 * These are an AdView and its container, a PatternLockView, and text, image and layout views in a
 * finger-named group. The two inflate overloads produce the view tree and pass it to bind. bind
 * walks the IDs in a fixed order and constructs the binding only when every one resolves. The
 * constructor is private and called only from bind, so every public field of an instance refers to
 * a view in the same tree as getRoot.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.andrognito.patternlockview.PatternLockView;
import com.telrovo.hp.anohideappsano.R;
import com.google.android.gms.ads.AdView;

/**
 * A view binding class for the layout "input__pattern" which allows you to reference components
 * of the layout without having to write "findViewByIds".
 */
public final class InputPatternBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot as the ViewBinding interface requires. The other views
   * are public final fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final LinearLayout adViewContainer;

  @NonNull
  public final TextView fingerI;

  @NonNull
  public final LinearLayout fingerLayoutI;

  @NonNull
  public final ImageView imgfingerI;

  @NonNull
  public final PatternLockView inputPatternLockView;

  @NonNull
  public final TextView patternTxt;

  private InputPatternBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull LinearLayout adViewContainer, @NonNull TextView fingerI,
      @NonNull LinearLayout fingerLayoutI, @NonNull ImageView imgfingerI,
      @NonNull PatternLockView inputPatternLockView, @NonNull TextView patternTxt) {
    this.rootView = rootView;
    this.adView = adView;
    this.adViewContainer = adViewContainer;
    this.fingerI = fingerI;
    this.fingerLayoutI = fingerLayoutI;
    this.imgfingerI = imgfingerI;
    this.inputPatternLockView = inputPatternLockView;
    this.patternTxt = patternTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputPatternBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot create layout params for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputPatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root returned is the layout's own view. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.input__pattern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputPatternBinding bind(@NonNull View rootView) {
    int id;
    // The checks run adView, ad_view_container, fingerI, fingerLayoutI, imgfingerI,
    // input_pattern_lock_view, then pattern_txt. For example, if fingerI is absent, id stays
    // R.id.fingerI and the last four IDs are never searched.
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

      id = R.id.fingerI;
      TextView fingerI = rootView.findViewById(id);
      if (fingerI == null) {
        break missingId;
      }

      id = R.id.fingerLayoutI;
      LinearLayout fingerLayoutI = rootView.findViewById(id);
      if (fingerLayoutI == null) {
        break missingId;
      }

      id = R.id.imgfingerI;
      ImageView imgfingerI = rootView.findViewById(id);
      if (imgfingerI == null) {
        break missingId;
      }

      id = R.id.input_pattern_lock_view;
      // Assigning the result to PatternLockView casts it. A view of another class under this ID
      // throws ClassCastException instead of taking the missing-ID path.
      PatternLockView inputPatternLockView = rootView.findViewById(id);
      if (inputPatternLockView == null) {
        break missingId;
      }

      id = R.id.pattern_txt;
      TextView patternTxt = rootView.findViewById(id);
      if (patternTxt == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order.
      return new InputPatternBinding((LinearLayout) rootView, adView, adViewContainer, fingerI,
          fingerLayoutI, imgfingerI, inputPatternLockView, patternTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
