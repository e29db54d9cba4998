// Stand-in for the image picker library's ImageModel (not served): one picked image, by its MediaStore content URI.
package com.crazylegend.imagepicker.images;

import android.net.Uri;

public final class ImageModel {
    public final Uri contentUri;

    public ImageModel(Uri contentUri) {
        this.contentUri = contentUri;
    }
}
