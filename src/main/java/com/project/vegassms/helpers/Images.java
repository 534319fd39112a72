/*
 * Static bitmap and media helpers that share no state and can be called in any order. They compute
 * a power-of-two decode sample size, open an HTTP stream, resolve a picked content Uri to a file
 * path, mask a bitmap to rounded shapes in two different ways, and write a rotation into a JPEG's
 * EXIF orientation tag. calculateInSampleSize reads only outWidth and outHeight, so the options
 * must already have been through a decode, typically a bounds-only one.
 */
package com.project.vegassms.helpers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.AvoidXfermode;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Images {

    /**
     * Doubles the factor while both halved sides, divided by it, still exceed the request, giving
     * the largest power of two that keeps each decoded side at least the requested size. Example:
     * 4000x3000 with request 500x500 gives halves of 2000x1500. At 1, 1500>500 passes; at 2,
     * 750>500 passes; at 4, 375>500 fails, so the result is 4 and the decode is 1000x750. It
     * returns 1 when neither side exceeds its request.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
                inSampleSize *= 2;
        }

        return inSampleSize;
    }

    /**
     * Returns the response body of a default GET connection, or null if parsing the URL,
     * connecting or reading fails, since MalformedURLException is also an IOException. Closing the
     * returned stream is left to the caller.
     */
    public static InputStream getStreamFromURL(String url) {
        InputStream stream = null;
        try {
            URL url_value = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url_value.openConnection();
            connection.setDoInput(true);
            connection.connect();
            stream = connection.getInputStream();
        } catch (IOException ignored) { }
        return stream;
    }

    /**
     * Queries the DATA column for the Uri carried by the intent and returns the first row's value.
     * It returns an empty string when the query yields no cursor or the cursor has no rows.
     */
    public static String getPath (Context context, Intent data) {
        Cursor cursor = context.getContentResolver().query(data.getData(), new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
        String path = "";
        if (cursor != null) {
            boolean valid = cursor.moveToFirst();
            if (valid)
                path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return path;
    }


    /*
        This method crops a bitmap to a square and rounds its corners
     */

    public static Bitmap getRoundedBitmap(Bitmap bitmap, int pixels, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The output is norm x norm, the shorter side. Passing dst as both source and destination
        // copies the input's top-left square unscaled, so a 300x200 input keeps only columns 0 to
        // 199.
        int norm = Math.min(width, height);

        width = norm;
        height = norm;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint p = new Paint();
        final Rect dst = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(dst);
        final float r = (float)pixels;

        p.setAntiAlias(true);
        // Clears to fully transparent so pixels outside the rounded rectangle keep alpha 0.
        canvas.drawARGB(0, 0, 0, 0);

        p.setColor(color);
        canvas.drawRoundRect(rectF, r, r, p);
        // SRC_IN keeps bitmap pixels only where the rounded rectangle already drawn is opaque. The
        // rectangle acts purely as a mask, so only the alpha of color affects the result, never
        // its hue.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, dst, dst, p);

        return output;
    }


    /*
        The method below rounds a bitmap with custom corner radii.
     */

    public static Bitmap getRoundedCornerBitmap(Context context, Bitmap input, float topLeft, float topRight, float bottomRight, float bottomLeft, int maxWidth, int maxHeight){
        // Width, height and the four radii are treated as dp and multiplied by the display
        // density. At density 2.0, maxWidth 100 gives a 200 px output and a radius of 8 becomes 16
        // px. The input is stretched to exactly that size regardless of its aspect ratio.
        final float densityMultiplier = context.getResources().getDisplayMetrics().density;
        input = Bitmap.createScaledBitmap(input, Math.round(maxWidth * densityMultiplier), Math.round(maxHeight * densityMultiplier), true);
        Bitmap scaled = Bitmap.createBitmap(Math.round(maxWidth * densityMultiplier), Math.round(maxHeight * densityMultiplier), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        topLeft *= densityMultiplier;
        topRight *= densityMultiplier;
        bottomRight *= densityMultiplier;
        bottomLeft *= densityMultiplier;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        canvas.drawARGB(0, 0, 0, 0);

        // Each corner is a circle of its own radius, centred that many pixels in from both
        // adjacent edges. Together with the four rectangles below, it paints a white
        // rounded-rectangle mask.
        canvas.drawCircle(topLeft, topLeft, topLeft, paint); // top-left corner
        canvas.drawCircle(w - topRight, topRight, topRight, paint); // top-right corner
        canvas.drawCircle(w - bottomRight, h - bottomRight, bottomRight, paint); //-bottom-right corner
        canvas.drawCircle(bottomLeft, h - bottomLeft, bottomLeft, paint); //-bottom-left corner

        // Each rectangle spans from one edge to the canvas centre and is inset by the radii at
        // that edge's ends. The four overlap in the middle and leave unpainted only the corner
        // areas outside the circles.
        RectF topRect = new RectF(topLeft, 0, w - topRight, h / 2); //precalculate positions here
        RectF rightRect = new RectF(w / 2, topRight, w, h - bottomRight);
        RectF bottomRect = new RectF(bottomLeft, h / 2, w - bottomRight, h);
        RectF leftRect = new RectF(0, topLeft, w / 2, h - bottomLeft);

        canvas.drawRect(topRect, paint);
        canvas.drawRect(rightRect, paint);
        canvas.drawRect(bottomRect, paint);
        canvas.drawRect(leftRect, paint);

        Rect source = new Rect(0, 0, w, h); //here we set what part of the image we want to draw

        // TARGET mode with white and the maximum tolerance draws the input where the destination
        // resembles white, which is the painted mask. The transparent corners receive nothing.
        paint.setXfermode(new AvoidXfermode(Color.WHITE, 255, AvoidXfermode.Mode.TARGET));
        canvas.drawBitmap(input, source, source, paint);

        return scaled;
    }


    /*
    This method writes the combined rotation of the given image into its EXIF orientation tag.
     */
    public static boolean rotateJpg(String path, int originalOrientation, int rotation) {
        ExifInterface mOriginalExif, mBackupExif;

        try {
            mOriginalExif = new ExifInterface(path);
            mBackupExif = new ExifInterface(path);
        } catch(IOException e) {
            e.printStackTrace();
            // If the file cannot be opened for EXIF, the method returns false before anything is
            // written.
            return false;
        }

        boolean result = true;

        try {
            int orientation = ExifInterface.ORIENTATION_NORMAL;

            /*
                Find the orientation to set the EXIF orientation as
             */
            int temp = (originalOrientation + rotation) % 360;

            // Java's % keeps the sign of the dividend, so a negative sum is shifted into 0 to 359.
            // Example: an original of 90 with a rotation of -180 gives -90, which becomes 270.
            if(temp < 0) {
                temp = temp + 360;
            }

            // Only exact multiples of 90 map to a tag. Any other angle, such as 45, leaves
            // ORIENTATION_NORMAL.
            switch(temp) {
                case 0:
                    orientation = ExifInterface.ORIENTATION_NORMAL;
                    break;

                case 90:
                    orientation = ExifInterface.ORIENTATION_ROTATE_90;
                    break;

                case 180:
                    orientation = ExifInterface.ORIENTATION_ROTATE_180;
                    break;

                case 270:
                    orientation = ExifInterface.ORIENTATION_ROTATE_270;
                    break;
            }

            mOriginalExif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(orientation));
            mOriginalExif.saveAttributes();

            mBackupExif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(orientation));
            mBackupExif.saveAttributes();
        } catch(Throwable ex) {
            ex.printStackTrace();
            // Any Throwable raised while setting or saving becomes a false result instead of
            // propagating. The method returns true only when both saves complete.
            result = false;
        }

        return result;
    }
}
