/*
 * Gives typed access to the views of the activity_video layout, among them a TemplateView, a
 * VideoView, a SeekBar and several ImageButtons and TextViews. inflate turns the layout resource
 * into a view tree. bind then looks up twelve children in a fixed order and returns a binding only
 * when every one is found. The root RelativeLayout fills two fields, rootView and videoAc, so both
 * refer to the same view.
 */
package com.telrovo.hp.anohideappsano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovo.hp.anohideappsano.R;
import com.telrovo.hp.anohideappsano.TemplateView;

/**
 * A view binding for layout activity_video.xml.
 */
public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * findViewById's result is cast to this package's TemplateView on assignment, so a view of
   * another class under id adview throws ClassCastException instead of reaching the missing-view
   * error.
   */
  @NonNull
  public final TemplateView adview;

  @NonNull
  public final TextView currDuration;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final ImageButton previous;

  @NonNull
  public final SeekBar seek;

  @NonNull
  public final ImageButton setRotation;

  @NonNull
  public final FrameLayout superRv;

  /**
   * Not looked up: bind sets it to the root, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout videoAc;

  @NonNull
  public final TextView videoName;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final FrameLayout visibility;

  private ActivityVideoBinding(@NonNull RelativeLayout rootView, @NonNull TemplateView adview,
      @NonNull TextView currDuration, @NonNull TextView duration, @NonNull ImageButton next,
      @NonNull ImageButton playPause, @NonNull ImageButton previous, @NonNull SeekBar seek,
      @NonNull ImageButton setRotation, @NonNull FrameLayout superRv,
      @NonNull RelativeLayout videoAc, @NonNull TextView videoName, @NonNull VideoView videoView,
      @NonNull FrameLayout visibility) {
    this.rootView = rootView;
    this.adview = adview;
    this.currDuration = currDuration;
    this.duration = duration;
    this.next = next;
    this.playPause = playPause;
    this.previous = previous;
    this.seek = seek;
    this.setRotation = setRotation;
    this.superRv = superRv;
    this.videoAc = videoAc;
    this.videoName = videoName;
    this.videoView = videoView;
    this.visibility = visibility;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToParent false. When the caller asks to attach,
    // addView adds the root afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from adview to visibility, and the first null breaks out with id still set to
    // that view's id.
    missingId: {
      id = R.id.adview;
      TemplateView adview = rootView.findViewById(id);
      if (adview == null) {
        break missingId;
      }

      id = R.id.curr_duration;
      TextView currDuration = rootView.findViewById(id);
      if (currDuration == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton next = rootView.findViewById(id);
      if (next == null) {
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

      id = R.id.seek;
      SeekBar seek = rootView.findViewById(id);
      if (seek == null) {
        break missingId;
      }

      id = R.id.setRotation;
      ImageButton setRotation = rootView.findViewById(id);
      if (setRotation == null) {
        break missingId;
      }

      id = R.id.superRv;
      FrameLayout superRv = rootView.findViewById(id);
      if (superRv == null) {
        break missingId;
      }

      // videoAc is the root view cast to RelativeLayout, so this step has no lookup, cannot break
      // and leaves id unchanged.
      RelativeLayout videoAc = (RelativeLayout) rootView;

      id = R.id.video_name;
      TextView videoName = rootView.findViewById(id);
      if (videoName == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.visibility;
      FrameLayout visibility = rootView.findViewById(id);
      if (visibility == null) {
        break missingId;
      }

      // All twelve looked-up children are non-null here, and the root is passed twice, as rootView
      // and as videoAc.
      return new ActivityVideoBinding((RelativeLayout) rootView, adview, currDuration, duration,
          next, playPause, previous, seek, setRotation, superRv, videoAc, videoName, videoView,
          visibility);
    }
    // Turns the numeric id into its resource name for the message, such as
    // com.telrovo.hp.anohideappsano:id/video_name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception, never as a null field, so callers see no partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
