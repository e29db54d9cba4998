/*
 * Binds the content_hide__videos layout, whose LinearLayout root holds a CheckBox, a GridView, a
 * TextView and three LinearLayouts, each found by id. Both inflate overloads finish in bind. bind
 * looks up the six children in a fixed order and either returns an instance with every field set
 * or throws naming the first missing id.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;

public final class ContentHideVideosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cballv;

  @NonNull
  public final GridView gridVideos;

  @NonNull
  public final LinearLayout lnselectv;

  @NonNull
  public final LinearLayout loadingv;

  @NonNull
  public final LinearLayout noVideos;

  @NonNull
  public final TextView txtcountv;

  private ContentHideVideosBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cballv,
      @NonNull GridView gridVideos, @NonNull LinearLayout lnselectv, @NonNull LinearLayout loadingv,
      @NonNull LinearLayout noVideos, @NonNull TextView txtcountv) {
    this.rootView = rootView;
    this.cballv = cballv;
    this.gridVideos = gridVideos;
    this.lnselectv = lnselectv;
    this.loadingv = loadingv;
    this.noVideos = noVideos;
    this.txtcountv = txtcountv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHideVideosBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHideVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, layout params come from it. Attaching waits for the explicit addView
    // below, so bind sees the inflated root and not the parent.
    View root = inflater.inflate(R.layout.content_hide__videos, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHideVideosBinding bind(@NonNull View rootView) {
    int id;
    // Any break lands after this block with id still set to the lookup that failed.
    missingId: {
      id = R.id.cballv;
      CheckBox cballv = rootView.findViewById(id);
      if (cballv == null) {
        break missingId;
      }

      id = R.id.grid_videos;
      GridView gridVideos = rootView.findViewById(id);
      if (gridVideos == null) {
        break missingId;
      }

      id = R.id.lnselectv;
      LinearLayout lnselectv = rootView.findViewById(id);
      if (lnselectv == null) {
        break missingId;
      }

      id = R.id.loadingv;
      LinearLayout loadingv = rootView.findViewById(id);
      if (loadingv == null) {
        break missingId;
      }

      id = R.id.noVideos;
      LinearLayout noVideos = rootView.findViewById(id);
      if (noVideos == null) {
        break missingId;
      }

      id = R.id.txtcountv;
      TextView txtcountv = rootView.findViewById(id);
      if (txtcountv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException, but only after all six lookups succeed.
      return new ContentHideVideosBinding((LinearLayout) rootView, cballv, gridVideos, lnselectv,
          loadingv, noVideos, txtcountv);
    }
    // For example, if grid_videos is absent, id still holds R.id.grid_videos from the assignment
    // just before its lookup, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
