/*
 * Binds the hide__apps layout, whose root is a LinearLayout, and exposes its one required child,
 * the back_btn_apps image, as a typed field. The inflate overloads inflate the layout and hand the
 * root to bind. bind checks for the child and throws if it is absent.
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

public final class HideAppsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtnApps;

  private HideAppsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtnApps) {
    this.rootView = rootView;
    this.backBtnApps = backBtnApps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HideAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HideAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.hide__apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HideAppsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup, so the exception after the block names the view that was not
    // found.
    missingId: {
      id = R.id.back_btn_apps;
      ImageView backBtnApps = rootView.findViewById(id);
      if (backBtnApps == null) {
        break missingId;
      }

      // The root must be a LinearLayout, because any other type fails this cast.
      return new HideAppsBinding((LinearLayout) rootView, backBtnApps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
