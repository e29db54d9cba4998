/*
 * Binds the lock_screen layout: a LinearLayout root holding an AdView, a PatternLockView, four
 * crlk images, icon and name views, and several LinearLayout sections. The inflate overloads
 * produce the view tree and call bind. bind resolves twelve child IDs in order and uses the root
 * itself as the lockLayout field, so lockLayout and getRoot return the same view. A child that
 * cannot be found stops binding with a NullPointerException naming its ID, so no partly filled
 * instance is ever created.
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
 * A view binding class for the layout "lock_screen" which allows you to reference components
 * of the layout without having to write "findViewByIds".
 */
public final class LockScreenBinding implements ViewBinding {
  /**
   * The same object as the lockLayout field. Both names refer to the inflated root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final TextView appnameLock;

  @NonNull
  public final ImageView crlk1;

  @NonNull
  public final ImageView crlk2;

  @NonNull
  public final ImageView crlk3;

  @NonNull
  public final ImageView crlk4;

  @NonNull
  public final LinearLayout fingerLayout;

  @NonNull
  public final ImageView iconLock;

  @NonNull
  public final PatternLockView inputPatternLockView;

  @NonNull
  public final LinearLayout linearbanner;

  @NonNull
  public final LinearLayout lockLayout;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final LinearLayout patternLayout;

  /**
   * Fourteen parameters, many sharing a type, so callers must keep arguments in exactly this
   * order. For example, the four crlk images differ only by position.
   */
  private LockScreenBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull TextView appnameLock, @NonNull ImageView crlk1, @NonNull ImageView crlk2,
      @NonNull ImageView crlk3, @NonNull ImageView crlk4, @NonNull LinearLayout fingerLayout,
      @NonNull ImageView iconLock, @NonNull PatternLockView inputPatternLockView,
      @NonNull LinearLayout linearbanner, @NonNull LinearLayout lockLayout,
      @NonNull LinearLayout passwordLayout, @NonNull LinearLayout patternLayout) {
    this.rootView = rootView;
    this.adView = adView;
    this.appnameLock = appnameLock;
    this.crlk1 = crlk1;
    this.crlk2 = crlk2;
    this.crlk3 = crlk3;
    this.crlk4 = crlk4;
    this.fingerLayout = fingerLayout;
    this.iconLock = iconLock;
    this.inputPatternLockView = inputPatternLockView;
    this.linearbanner = linearbanner;
    this.lockLayout = lockLayout;
    this.passwordLayout = passwordLayout;
    this.patternLayout = patternLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params, because attachToRoot is false. Adding the view happens
    // below, and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lock_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockScreenBinding bind(@NonNull View rootView) {
    int id;
    // The twelve lookups stop at the first null. For instance, if crlk3 is missing, id holds
    // R.id.crlk3 and crlk4 onward are never searched.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.appname_lock;
      TextView appnameLock = rootView.findViewById(id);
      if (appnameLock == null) {
        break missingId;
      }

      id = R.id.crlk1;
      ImageView crlk1 = rootView.findViewById(id);
      if (crlk1 == null) {
        break missingId;
      }

      id = R.id.crlk2;
      ImageView crlk2 = rootView.findViewById(id);
      if (crlk2 == null) {
        break missingId;
      }

      id = R.id.crlk3;
      ImageView crlk3 = rootView.findViewById(id);
      if (crlk3 == null) {
        break missingId;
      }

      id = R.id.crlk4;
      ImageView crlk4 = rootView.findViewById(id);
      if (crlk4 == null) {
        break missingId;
      }

      id = R.id.fingerLayout;
      LinearLayout fingerLayout = rootView.findViewById(id);
      if (fingerLayout == null) {
        break missingId;
      }

      id = R.id.icon_lock;
      ImageView iconLock = rootView.findViewById(id);
      if (iconLock == null) {
        break missingId;
      }

      id = R.id.input_pattern_lock_view;
      PatternLockView inputPatternLockView = rootView.findViewById(id);
      if (inputPatternLockView == null) {
        break missingId;
      }

      id = R.id.linearbanner;
      LinearLayout linearbanner = rootView.findViewById(id);
      if (linearbanner == null) {
        break missingId;
      }

      // lockLayout is the root itself, so it has no lookup and cannot fail. id is left unchanged
      // here, and the next step sets it again before its own lookup, so the missing-ID message
      // stays accurate. A root that is not a LinearLayout throws ClassCastException at this cast.
      LinearLayout lockLayout = (LinearLayout) rootView;

      id = R.id.passwordLayout;
      LinearLayout passwordLayout = rootView.findViewById(id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.patternLayout;
      LinearLayout patternLayout = rootView.findViewById(id);
      if (patternLayout == null) {
        break missingId;
      }

      // The root reaches the constructor twice: once as rootView and once through lockLayout. By
      // this point the earlier cast has already confirmed it is a LinearLayout.
      return new LockScreenBinding((LinearLayout) rootView, adView, appnameLock, crlk1, crlk2,
          crlk3, crlk4, fingerLayout, iconLock, inputPatternLockView, linearbanner, lockLayout,
          passwordLayout, patternLayout);
    }
    // The message names only the first missing view, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
