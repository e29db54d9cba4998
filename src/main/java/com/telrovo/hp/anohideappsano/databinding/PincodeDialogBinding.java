/*
 * Connects the views of the pincode_dialog layout to typed fields. Each inflate overload builds
 * the view tree without attaching it, adds it to the parent only when asked, and then passes the
 * root to bind. bind looks up the cancel button, the email text field and the send button by id,
 * and wraps them with the LinearLayout root. If a view is missing, it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;

public final class PincodeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final EditText email;

  @NonNull
  public final Button send;

  private PincodeDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull EditText email, @NonNull Button send) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.email = email;
    this.send = send;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PincodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PincodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that the returned view is the layout's own root, not
    // the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.pincode_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, despite the @Nullable mark, or
      // this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PincodeDialogBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = rootView.findViewById(id);
      if (send == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new PincodeDialogBinding((LinearLayout) rootView, cancel, email, send);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
