/*
 * Gives typed access to the twenty-two child views of the calcul layout: fifteen Buttons, four
 * ImageViews, two LinearLayouts and one TextView. inflate builds the tree from the layout resource
 * and hands the root to bind. bind checks each id in a fixed order and throws on the first one it
 * cannot find. Fields are final and the constructor is private, so every instance comes from bind
 * with all twenty-two set.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;

/**
 * A view binding for layout calcul.xml.
 */
public final class CalculBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btn0 through btn9 are bound from ids btn_0 through btn_9, with the underscore dropped in the
   * field names.
   */
  @NonNull
  public final Button btn0;

  @NonNull
  public final Button btn1;

  @NonNull
  public final Button btn2;

  @NonNull
  public final Button btn3;

  @NonNull
  public final Button btn4;

  @NonNull
  public final Button btn5;

  @NonNull
  public final Button btn6;

  @NonNull
  public final Button btn7;

  @NonNull
  public final Button btn8;

  @NonNull
  public final Button btn9;

  /**
   * Bound from id calc_txt. Snake_case ids become camelCase field names, as with
   * linear_pass_circle, multi_div, plus_minus and res_text.
   */
  @NonNull
  public final LinearLayout calcTxt;

  /**
   * circl1 to circl4 keep their ids unchanged as field names and are checked in numeric order
   * after calc_txt.
   */
  @NonNull
  public final ImageView circl1;

  @NonNull
  public final ImageView circl2;

  @NonNull
  public final ImageView circl3;

  @NonNull
  public final ImageView circl4;

  /**
   * clean, dot and equal are looked up after the four ImageViews, so an absent circl view is
   * reported before any of them.
   */
  @NonNull
  public final Button clean;

  @NonNull
  public final Button dot;

  @NonNull
  public final Button equal;

  @NonNull
  public final LinearLayout linearPassCircle;

  @NonNull
  public final Button multiDiv;

  @NonNull
  public final Button plusMinus;

  /**
   * resText is the only TextView; like every field here, it is non-null in any binding that bind
   * returns.
   */
  @NonNull
  public final TextView resText;

  /**
   * Private, so every instance comes from bind, which has found all twenty-two children before
   * calling it.
   */
  private CalculBinding(@NonNull LinearLayout rootView, @NonNull Button btn0, @NonNull Button btn1,
      @NonNull Button btn2, @NonNull Button btn3, @NonNull Button btn4, @NonNull Button btn5,
      @NonNull Button btn6, @NonNull Button btn7, @NonNull Button btn8, @NonNull Button btn9,
      @NonNull LinearLayout calcTxt, @NonNull ImageView circl1, @NonNull ImageView circl2,
      @NonNull ImageView circl3, @NonNull ImageView circl4, @NonNull Button clean,
      @NonNull Button dot, @NonNull Button equal, @NonNull LinearLayout linearPassCircle,
      @NonNull Button multiDiv, @NonNull Button plusMinus, @NonNull TextView resText) {
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.calcTxt = calcTxt;
    this.circl1 = circl1;
    this.circl2 = circl2;
    this.circl3 = circl3;
    this.circl4 = circl4;
    this.clean = clean;
    this.dot = dot;
    this.equal = equal;
    this.linearPassCircle = linearPassCircle;
    this.multiDiv = multiDiv;
    this.plusMinus = plusMinus;
    this.resText = resText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalculBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalculBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching; addView below does it instead, and parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.calcul, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalculBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every failed lookup: break jumps past the return to the
    // throw below, with id set to the view that was not found.
    missingId: {
      id = R.id.btn_0;
      Button btn0 = rootView.findViewById(id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn_1;
      Button btn1 = rootView.findViewById(id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn_2;
      Button btn2 = rootView.findViewById(id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn_3;
      Button btn3 = rootView.findViewById(id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn_4;
      Button btn4 = rootView.findViewById(id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn_5;
      Button btn5 = rootView.findViewById(id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn_6;
      Button btn6 = rootView.findViewById(id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn_7;
      Button btn7 = rootView.findViewById(id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn_8;
      Button btn8 = rootView.findViewById(id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn_9;
      Button btn9 = rootView.findViewById(id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.calc_txt;
      LinearLayout calcTxt = rootView.findViewById(id);
      if (calcTxt == null) {
        break missingId;
      }

      id = R.id.circl1;
      ImageView circl1 = rootView.findViewById(id);
      if (circl1 == null) {
        break missingId;
      }

      id = R.id.circl2;
      ImageView circl2 = rootView.findViewById(id);
      if (circl2 == null) {
        break missingId;
      }

      id = R.id.circl3;
      ImageView circl3 = rootView.findViewById(id);
      if (circl3 == null) {
        break missingId;
      }

      id = R.id.circl4;
      ImageView circl4 = rootView.findViewById(id);
      if (circl4 == null) {
        break missingId;
      }

      id = R.id.clean;
      Button clean = rootView.findViewById(id);
      if (clean == null) {
        break missingId;
      }

      id = R.id.dot;
      Button dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.equal;
      Button equal = rootView.findViewById(id);
      if (equal == null) {
        break missingId;
      }

      id = R.id.linear_pass_circle;
      LinearLayout linearPassCircle = rootView.findViewById(id);
      if (linearPassCircle == null) {
        break missingId;
      }

      id = R.id.multi_div;
      Button multiDiv = rootView.findViewById(id);
      if (multiDiv == null) {
        break missingId;
      }

      id = R.id.plus_minus;
      Button plusMinus = rootView.findViewById(id);
      if (plusMinus == null) {
        break missingId;
      }

      // res_text is the last check, so reaching the return below means all twenty-two lookups
      // found their views.
      id = R.id.res_text;
      TextView resText = rootView.findViewById(id);
      if (resText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; if the layout's root were another type, this would throw
      // ClassCastException.
      return new CalculBinding((LinearLayout) rootView, btn0, btn1, btn2, btn3, btn4, btn5, btn6,
          btn7, btn8, btn9, calcTxt, circl1, circl2, circl3, circl4, clean, dot, equal,
          linearPassCircle, multiDiv, plusMinus, resText);
    }
    // getResourceName turns the numeric id into a readable name for the message, such as
    // "com.telrovo.hp.anohideappsano:id/res_text". A break is the only path to this point.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // that handle a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
