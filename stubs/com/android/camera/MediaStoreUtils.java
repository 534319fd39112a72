// Replacement for com.android.camera.MediaStoreUtils (the gallery/crop library), which no
// registry serves: the intents that let the user pick an image or an MMS attachment.
package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

public class MediaStoreUtils {

    private MediaStoreUtils() {
    }

    /** Picks one picture from the device's images; the result's data is its uri. */
    public static Intent getPickImageIntent(Context context) {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /** Picks one openable item of the given MIME type ("image/*", "video/*", "audio/*"). */
    public static Intent getMMSPickIntent(Context context, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}
