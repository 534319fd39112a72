// Replacement for com.android.camera.ImageManager (the gallery/crop library), which no registry
// serves. Only a list of the image a picker returned is made.
package com.android.camera;

import android.content.ContentResolver;
import android.net.Uri;

import com.android.camera.gallery.IImage;
import com.android.camera.gallery.IImageList;

public class ImageManager {

    private ImageManager() {
    }

    /** The list of the single image uri names, for example a picker's result. */
    public static IImageList makeImageList(ContentResolver cr, Uri uri, int sort) {
        return new SingleImageList(uri);
    }

    private static class SingleImageList implements IImageList, IImage {
        private final Uri mUri;

        SingleImageList(Uri uri) {
            mUri = uri;
        }

        @Override
        public IImage getImageForUri(Uri uri) {
            return mUri.equals(uri) ? this : null;
        }

        @Override
        public Uri fullSizeImageUri() {
            return mUri;
        }
    }
}
