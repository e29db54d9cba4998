// Stand-in for the image picker library's MultiImagePicker (not served): ticks images of MediaStore in a dialog
// (standin.MediaPicker).
package com.crazylegend.imagepicker.pickers;

import android.content.Context;
import android.provider.MediaStore;

import com.crazylegend.imagepicker.images.ImageModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import standin.MediaPicker;

public final class MultiImagePicker {
    public static void showPicker(Context context, Function1<List<ImageModel>, Unit> onPicked) {
        MediaPicker.show(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageModel::new, onPicked);
    }
}
