/*
 * Looks up a thumbnail URI for the number, opens it through the content resolver and decodes it
 * into a Bitmap. An empty URI, or any failure while opening or decoding, gives null.
 */
package com.project.vegassms.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dalrevia.mms.com.android.mms.ui.helpers.GetContactNameFromNumber;

import java.io.InputStream;

/**
 * The system contact's thumbnail for a phone number, or null when there is none.
 */
public class GetContactPhotoFromNumber {

    public Bitmap run(Context context, String phoneNumber) {
        Uri uri = GetContactNameFromNumber.photoThumbUri(context, phoneNumber);
        // An empty URI string is read as meaning the number has no photo.
        if (uri.toString().equals("")) {
            return null;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed whether decoding returns or throws.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
