// Stand-in for the video picker library's MultiVideoPicker (not served): ticks videos of MediaStore in a dialog
// (standin.MediaPicker).
package com.crazylegend.videopicker.pickers;

import android.content.Context;
import android.provider.MediaStore;

import com.crazylegend.videopicker.videos.VideoModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import standin.MediaPicker;

public final class MultiVideoPicker {
    public static void showPicker(Context context, Function1<List<VideoModel>, Unit> onPicked) {
        MediaPicker.show(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoModel::new, onPicked);
    }
}
