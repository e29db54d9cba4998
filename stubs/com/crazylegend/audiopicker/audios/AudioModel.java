// Stand-in for the audio picker library's AudioModel (not served): one picked audio, by its MediaStore content URI.
package com.crazylegend.audiopicker.audios;

import android.net.Uri;

public final class AudioModel {
    public final Uri contentUri;

    public AudioModel(Uri contentUri) {
        this.contentUri = contentUri;
    }
}
