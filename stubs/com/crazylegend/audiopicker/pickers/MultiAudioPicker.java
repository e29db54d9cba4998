// Stand-in for the audio picker library's MultiAudioPicker (not served): ticks audios of MediaStore in a dialog
// (standin.MediaPicker).
package com.crazylegend.audiopicker.pickers;

import android.content.Context;
import android.provider.MediaStore;

import com.crazylegend.audiopicker.audios.AudioModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import standin.MediaPicker;

public final class MultiAudioPicker {
    public static void showPicker(Context context, Function1<List<AudioModel>, Unit> onPicked) {
        MediaPicker.show(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioModel::new, onPicked);
    }
}
