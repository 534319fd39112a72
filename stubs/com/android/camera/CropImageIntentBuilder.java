// Replacement for com.android.camera.CropImageIntentBuilder (the gallery/crop library), which no
// registry serves: builds the intent that starts CropImage.
package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CropImageIntentBuilder {

    private final int mAspectX;
    private final int mAspectY;
    private final int mOutputX;
    private final int mOutputY;
    private final Uri mSaveUri;
    private Uri mSourceImage;

    /** The crop keeps aspectX:aspectY, is scaled to outputX x outputY and written to saveUri. */
    public CropImageIntentBuilder(int aspectX, int aspectY, int outputX, int outputY, Uri saveUri) {
        mAspectX = aspectX;
        mAspectY = aspectY;
        mOutputX = outputX;
        mOutputY = outputY;
        mSaveUri = saveUri;
    }

    public void setSourceImage(Uri sourceImage) {
        mSourceImage = sourceImage;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, CropImage.class);
        intent.setData(mSourceImage);
        intent.putExtra(CropImage.ASPECT_X, mAspectX);
        intent.putExtra(CropImage.ASPECT_Y, mAspectY);
        intent.putExtra(CropImage.OUTPUT_X, mOutputX);
        intent.putExtra(CropImage.OUTPUT_Y, mOutputY);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mSaveUri);
        return intent;
    }
}
