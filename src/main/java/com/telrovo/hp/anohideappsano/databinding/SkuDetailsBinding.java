/*
 * Connects the views of the sku_details layout to typed fields for a product's name, description
 * and buy text. The inflate overloads build the view tree unattached, add it to the parent only on
 * request, and delegate to bind. bind resolves the three AppCompatTextView children by id and
 * pairs them with the ConstraintLayout root. A missing view aborts binding with a
 * NullPointerException that carries the resource name of the absent id.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;

public final class SkuDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtProductBuy;

  @NonNull
  public final AppCompatTextView txtProductDescription;

  @NonNull
  public final AppCompatTextView txtProductName;

  private SkuDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtProductBuy, @NonNull AppCompatTextView txtProductDescription,
      @NonNull AppCompatTextView txtProductName) {
    this.rootView = rootView;
    this.txtProductBuy = txtProductBuy;
    this.txtProductDescription = txtProductDescription;
    this.txtProductName = txtProductName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkuDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkuDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's root itself, which bind needs; the
    // parent is still passed in so the root's layout parameters can be resolved.
    View root = inflater.inflate(R.layout.sku_details, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkuDetailsBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id pointing
    // at the missing view; the return is reached only when all three views are found.
    missingId: {
      id = R.id.txt_product_buy;
      AppCompatTextView txtProductBuy = rootView.findViewById(id);
      if (txtProductBuy == null) {
        break missingId;
      }

      id = R.id.txt_product_description;
      AppCompatTextView txtProductDescription = rootView.findViewById(id);
      if (txtProductDescription == null) {
        break missingId;
      }

      id = R.id.txt_product_name;
      AppCompatTextView txtProductName = rootView.findViewById(id);
      if (txtProductName == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new SkuDetailsBinding((ConstraintLayout) rootView, txtProductBuy, txtProductDescription,
          txtProductName);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message names,
    // for example, txt_product_name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
