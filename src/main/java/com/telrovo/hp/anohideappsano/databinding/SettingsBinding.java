/*
 * Exposes the settings layout's root LinearLayout and eight child views as typed fields: two image
 * views, four linear layouts, a switch and a check box, all resolved once when the binding is
 * built. inflate creates the layout and hands it to bind, and bind can also be called on a view
 * inflated elsewhere. Either path returns a binding with every field set, or throws.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtnSettings;

  @NonNull
  public final LinearLayout fingerlayout;

  @NonNull
  public final Switch fingerswith;

  @NonNull
  public final LinearLayout morevs;

  @NonNull
  public final ImageView optionsSettings;

  @NonNull
  public final CheckBox patternRdbu;

  @NonNull
  public final LinearLayout ratevs;

  @NonNull
  public final LinearLayout sharevs;

  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtnSettings,
      @NonNull LinearLayout fingerlayout, @NonNull Switch fingerswith, @NonNull LinearLayout morevs,
      @NonNull ImageView optionsSettings, @NonNull CheckBox patternRdbu,
      @NonNull LinearLayout ratevs, @NonNull LinearLayout sharevs) {
    this.rootView = rootView;
    this.backBtnSettings = backBtnSettings;
    this.fingerlayout = fingerlayout;
    this.fingerswith = fingerswith;
    this.morevs = morevs;
    this.optionsSettings = optionsSettings;
    this.patternRdbu = patternRdbu;
    this.ratevs = ratevs;
    this.sharevs = sharevs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no layout params from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params while the addView
    // below does the attaching, which is why passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in a fixed order and stop at the first null, and id always holds the
    // ID last searched for, so the exception names exactly that view. If back_btn_settings and
    // fingerlayout resolve but fingerswith does not, the message ends in the resource name of
    // R.id.fingerswith.
    missingId: {
      id = R.id.back_btn_settings;
      ImageView backBtnSettings = rootView.findViewById(id);
      if (backBtnSettings == null) {
        break missingId;
      }

      id = R.id.fingerlayout;
      LinearLayout fingerlayout = rootView.findViewById(id);
      if (fingerlayout == null) {
        break missingId;
      }

      id = R.id.fingerswith;
      Switch fingerswith = rootView.findViewById(id);
      if (fingerswith == null) {
        break missingId;
      }

      id = R.id.morevs;
      LinearLayout morevs = rootView.findViewById(id);
      if (morevs == null) {
        break missingId;
      }

      id = R.id.options_settings;
      ImageView optionsSettings = rootView.findViewById(id);
      if (optionsSettings == null) {
        break missingId;
      }

      id = R.id.pattern_rdbu;
      CheckBox patternRdbu = rootView.findViewById(id);
      if (patternRdbu == null) {
        break missingId;
      }

      id = R.id.ratevs;
      LinearLayout ratevs = rootView.findViewById(id);
      if (ratevs == null) {
        break missingId;
      }

      id = R.id.sharevs;
      LinearLayout sharevs = rootView.findViewById(id);
      if (sharevs == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws a ClassCastException after all
      // lookups have succeeded.
      return new SettingsBinding((LinearLayout) rootView, backBtnSettings, fingerlayout, fingerswith,
          morevs, optionsSettings, patternRdbu, ratevs, sharevs);
    }
    // getResourceName turns the numeric ID into its full resource name, which the exception
    // message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
