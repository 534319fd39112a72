// Replacement for com.android.camera.gallery (the gallery/crop library), which no registry serves.
package com.android.camera.gallery;

import android.net.Uri;

/** The images ImageManager.makeImageList found. */
public interface IImageList {
    /** The image of the list with this uri, or null if the list holds none. */
    IImage getImageForUri(Uri uri);
}
