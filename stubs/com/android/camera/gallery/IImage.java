// Replacement for com.android.camera.gallery (the gallery/crop library), which no registry serves.
package com.android.camera.gallery;

import android.net.Uri;

/** One image of an IImageList. */
public interface IImage {
    /** The uri its full-size picture is read from. */
    Uri fullSizeImageUri();
}
