// Replacement for the crop screen of the gallery/crop library (com.android.camera), which no
// registry serves. Started by CropImageIntentBuilder's intent, it shows nothing: it reads the
// source image (the intent's data), cuts the largest centred part of aspect aspectX:aspectY,
// scales it to outputX x outputY, writes it as JPEG (PNG if the target ends in ".png") to the
// EXTRA_OUTPUT uri and finishes with RESULT_OK; with RESULT_CANCELED if any step fails.
package com.android.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {

    static final String ASPECT_X = "aspectX";
    static final String ASPECT_Y = "aspectY";
    static final String OUTPUT_X = "outputX";
    static final String OUTPUT_Y = "outputY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getData();
        Uri target = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Bitmap cropped = crop(getContentResolver(), source,
                                  getIntent().getIntExtra(ASPECT_X, 0),
                                  getIntent().getIntExtra(ASPECT_Y, 0),
                                  getIntent().getIntExtra(OUTPUT_X, 0),
                                  getIntent().getIntExtra(OUTPUT_Y, 0));
            save(getContentResolver(), cropped, target);
            cropped.recycle();
            setResult(RESULT_OK, new Intent().setData(target));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static Bitmap crop(ContentResolver cr, Uri source, int aspectX, int aspectY, int outX,
                               int outY) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(cr, source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }

        // The largest centred part of the wanted aspect; the whole image without one.
        int cropW = bounds.outWidth;
        int cropH = bounds.outHeight;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) cropW * aspectY > (long) cropH * aspectX) {
                cropW = (int) ((long) cropH * aspectX / aspectY);
            } else {
                cropH = (int) ((long) cropW * aspectY / aspectX);
            }
        }
        if (outX <= 0 || outY <= 0) {
            outX = cropW;
            outY = cropH;
        }

        // Decode at the smallest power-of-two reduction that still holds outX x outY pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (cropW / (options.inSampleSize * 2) >= outX
               && cropH / (options.inSampleSize * 2) >= outY) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = decode(cr, source, options);
        if (decoded == null) {
            throw new IOException("Cannot decode " + source);
        }

        float scale = decoded.getWidth() / (float) bounds.outWidth;
        int left = Math.round((bounds.outWidth - cropW) / 2f * scale);
        int top = Math.round((bounds.outHeight - cropH) / 2f * scale);
        Rect from = new Rect(left, top, left + Math.round(cropW * scale),
                             top + Math.round(cropH * scale));

        Bitmap out = Bitmap.createBitmap(outX, outY, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(decoded, from, new Rect(0, 0, outX, outY),
                                   new Paint(Paint.FILTER_BITMAP_FLAG));
        decoded.recycle();
        return out;
    }

    private static Bitmap decode(ContentResolver cr, Uri source, BitmapFactory.Options options)
            throws IOException {
        InputStream in = cr.openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static void save(ContentResolver cr, Bitmap bitmap, Uri target) throws IOException {
        String path = target.getPath();
        boolean png = path != null && path.toLowerCase().endsWith(".png");
        // A file uri is written directly; other uris through their provider.
        OutputStream out = ContentResolver.SCHEME_FILE.equals(target.getScheme())
                ? new FileOutputStream(target.getPath()) : cr.openOutputStream(target);
        if (out == null) {
            throw new IOException("Cannot write " + target);
        }
        try {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90,
                                 out)) {
                throw new IOException("Cannot encode to " + target);
            }
        } finally {
            out.close();
        }
    }
}
