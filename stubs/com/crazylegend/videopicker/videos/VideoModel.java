// Stand-in for the video picker library's VideoModel (not served): one picked video, by its MediaStore content URI.
package com.crazylegend.videopicker.videos;

import android.net.Uri;

public final class VideoModel {
    public final Uri contentUri;

    public VideoModel(Uri contentUri) {
        this.contentUri = contentUri;
    }
}
