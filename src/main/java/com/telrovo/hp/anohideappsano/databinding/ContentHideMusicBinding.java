/*
 * Wraps the content_hide_music layout. It either inflates the layout or takes an existing root,
 * then looks up each required child by id and holds it in a public final field, so callers need no
 * lookups of their own. Both inflate overloads end in bind. bind either returns an instance with
 * every field set or throws naming the first id it could not find, so no instance exists with a
 * missing view. The root must be a LinearLayout, and linearSongs is that same root object rather
 * than a child.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;

public final class ContentHideMusicBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as linearSongs, because bind casts the one root for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView artsnm2;

  @NonNull
  public final CheckBox cballs;

  @NonNull
  public final ImageView imagesng2;

  @NonNull
  public final LinearLayout linearSongs;

  @NonNull
  public final ListView listItemMusic;

  @NonNull
  public final LinearLayout lnselects;

  @NonNull
  public final LinearLayout loadings;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final LinearLayout noMusic;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final ImageButton previous;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sngnm2;

  @NonNull
  public final TextView txtcounts;

  private ContentHideMusicBinding(@NonNull LinearLayout rootView, @NonNull TextView artsnm2,
      @NonNull CheckBox cballs, @NonNull ImageView imagesng2, @NonNull LinearLayout linearSongs,
      @NonNull ListView listItemMusic, @NonNull LinearLayout lnselects,
      @NonNull LinearLayout loadings, @NonNull ImageButton next, @NonNull LinearLayout noMusic,
      @NonNull ImageButton playPause, @NonNull ImageButton previous,
      @NonNull ProgressBar progressBar, @NonNull TextView sngnm2, @NonNull TextView txtcounts) {
    this.rootView = rootView;
    this.artsnm2 = artsnm2;
    this.cballs = cballs;
    this.imagesng2 = imagesng2;
    this.linearSongs = linearSongs;
    this.listItemMusic = listItemMusic;
    this.lnselects = lnselects;
    this.loadings = loadings;
    this.next = next;
    this.noMusic = noMusic;
    this.playPause = playPause;
    this.previous = previous;
    this.progressBar = progressBar;
    this.sngnm2 = sngnm2;
    this.txtcounts = txtcounts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHideMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The returned root has no parent layout params and
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHideMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but forcing attachToRoot to false lets the inflater build layout params from
    // parent without adding the view. Attaching is then done explicitly, so bind always receives
    // the inflated root and never the parent.
    View root = inflater.inflate(R.layout.content_hide_music, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this dereference throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHideMusicBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds exactly the id whose view was missing.
    // Because the lookups run in a fixed order, the first absent view is the one reported.
    int id;
    // A labeled block used as a forward jump: any break skips the constructor and falls through to
    // the error path after the block.
    missingId: {
      id = R.id.artsnm2;
      // findViewById searches the root and its descendants. The result is cast to the declared
      // type, so a view of another class under this id throws ClassCastException instead of taking
      // the break.
      TextView artsnm2 = rootView.findViewById(id);
      if (artsnm2 == null) {
        break missingId;
      }

      id = R.id.cballs;
      CheckBox cballs = rootView.findViewById(id);
      if (cballs == null) {
        break missingId;
      }

      id = R.id.imagesng2;
      ImageView imagesng2 = rootView.findViewById(id);
      if (imagesng2 == null) {
        break missingId;
      }

      // There is no lookup here and id is left unchanged, because the root itself serves as this
      // field. The cast throws ClassCastException if bind is given a root that is not a
      // LinearLayout.
      LinearLayout linearSongs = (LinearLayout) rootView;

      id = R.id.list_item_music;
      ListView listItemMusic = rootView.findViewById(id);
      if (listItemMusic == null) {
        break missingId;
      }

      id = R.id.lnselects;
      LinearLayout lnselects = rootView.findViewById(id);
      if (lnselects == null) {
        break missingId;
      }

      id = R.id.loadings;
      LinearLayout loadings = rootView.findViewById(id);
      if (loadings == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.noMusic;
      LinearLayout noMusic = rootView.findViewById(id);
      if (noMusic == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageButton playPause = rootView.findViewById(id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.previous;
      ImageButton previous = rootView.findViewById(id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sngnm2;
      TextView sngnm2 = rootView.findViewById(id);
      if (sngnm2 == null) {
        break missingId;
      }

      id = R.id.txtcounts;
      TextView txtcounts = rootView.findViewById(id);
      if (txtcounts == null) {
        break missingId;
      }

      // Every reference passed here has already been checked for null, which is what lets each
      // field be marked NonNull.
      return new ContentHideMusicBinding((LinearLayout) rootView, artsnm2, cballs, imagesng2,
          linearSongs, listItemMusic, lnselects, loadings, next, noMusic, playPause, previous,
          progressBar, sngnm2, txtcounts);
    }
    // Converts the numeric id into its package:type/name form for the message. For example, a
    // layout lacking only txtcounts gets past the twelve earlier lookups and then fails with
    // txtcounts' full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
