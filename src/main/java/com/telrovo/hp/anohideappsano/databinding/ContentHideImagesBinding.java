/*
 * Gives typed access to the content_hide_images layout: a CheckBox, a GridView, an ImageView,
 * three LinearLayouts and three TextViews. inflate builds the tree from the layout resource. bind
 * looks up these nine children in a fixed order and returns a binding only when all are present. A
 * private constructor and final fields mean each binding holds all nine for its lifetime.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;

/**
 * A view binding for layout content_hide_images.xml.
 */
public final class ContentHideImagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from id cball; as for every field here, bind guarantees it is non-null.
   */
  @NonNull
  public final CheckBox cball;

  /**
   * Bound from id grid_images, the only id in this layout whose field name changes from snake_case
   * to camelCase.
   */
  @NonNull
  public final GridView gridImages;

  @NonNull
  public final ImageView imgNoitem;

  @NonNull
  public final LinearLayout lnselect;

  @NonNull
  public final LinearLayout loadingi;

  @NonNull
  public final LinearLayout noImages;

  @NonNull
  public final TextView txtLoading;

  @NonNull
  public final TextView txtNoitem;

  @NonNull
  public final TextView txtcount;

  /**
   * Private, so instances exist only through bind.
   */
  private ContentHideImagesBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cball,
      @NonNull GridView gridImages, @NonNull ImageView imgNoitem, @NonNull LinearLayout lnselect,
      @NonNull LinearLayout loadingi, @NonNull LinearLayout noImages, @NonNull TextView txtLoading,
      @NonNull TextView txtNoitem, @NonNull TextView txtcount) {
    this.rootView = rootView;
    this.cball = cball;
    this.gridImages = gridImages;
    this.imgNoitem = imgNoitem;
    this.lnselect = lnselect;
    this.loadingi = loadingi;
    this.noImages = noImages;
    this.txtLoading = txtLoading;
    this.txtNoitem = txtNoitem;
    this.txtcount = txtcount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHideImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHideImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added with addView afterwards,
    // which requires a non-null parent when attaching.
    View root = inflater.inflate(R.layout.content_hide_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHideImagesBinding bind(@NonNull View rootView) {
    int id;
    // The checks run cball, grid_images, imgNoitem, lnselect, loadingi, noImages, txtLoading,
    // txtNoitem, txtcount. The first absent view ends the block by break, with id still holding
    // its id.
    missingId: {
      id = R.id.cball;
      CheckBox cball = rootView.findViewById(id);
      if (cball == null) {
        break missingId;
      }

      id = R.id.grid_images;
      GridView gridImages = rootView.findViewById(id);
      if (gridImages == null) {
        break missingId;
      }

      id = R.id.imgNoitem;
      ImageView imgNoitem = rootView.findViewById(id);
      if (imgNoitem == null) {
        break missingId;
      }

      id = R.id.lnselect;
      LinearLayout lnselect = rootView.findViewById(id);
      if (lnselect == null) {
        break missingId;
      }

      id = R.id.loadingi;
      LinearLayout loadingi = rootView.findViewById(id);
      if (loadingi == null) {
        break missingId;
      }

      id = R.id.noImages;
      LinearLayout noImages = rootView.findViewById(id);
      if (noImages == null) {
        break missingId;
      }

      id = R.id.txtLoading;
      TextView txtLoading = rootView.findViewById(id);
      if (txtLoading == null) {
        break missingId;
      }

      id = R.id.txtNoitem;
      TextView txtNoitem = rootView.findViewById(id);
      if (txtNoitem == null) {
        break missingId;
      }

      id = R.id.txtcount;
      TextView txtcount = rootView.findViewById(id);
      if (txtcount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException even though
      // all nine children were found.
      return new ContentHideImagesBinding((LinearLayout) rootView, cball, gridImages, imgNoitem,
          lnselect, loadingi, noImages, txtLoading, txtNoitem, txtcount);
    }
    // Reached only through a break. getResourceName converts the last assigned id, for example
    // into "com.telrovo.hp.anohideappsano:id/txtcount", and that name ends the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so no caller receives a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
