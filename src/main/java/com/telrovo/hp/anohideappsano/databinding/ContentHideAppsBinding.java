/*
 * Gives typed access to the content_hide__apps layout. inflate builds the view tree, and bind
 * requires a ListView with id list_item and a LinearLayout with id loading, throwing when either
 * is absent.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;

/**
 * A view binding for layout content_hide__apps.xml.
 */
public final class ContentHideAppsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listItem;

  @NonNull
  public final LinearLayout loading;

  /**
   * Private; only bind constructs it, after both lookups succeed.
   */
  private ContentHideAppsBinding(@NonNull LinearLayout rootView, @NonNull ListView listItem,
      @NonNull LinearLayout loading) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHideAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHideAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; addView does when asked, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.content_hide__apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHideAppsBinding bind(@NonNull View rootView) {
    int id;
    // list_item is checked first, so when both views are absent the message names list_item.
    missingId: {
      id = R.id.list_item;
      ListView listItem = rootView.findViewById(id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ContentHideAppsBinding((LinearLayout) rootView, listItem, loading);
    }
    // getResourceName turns the failing id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
