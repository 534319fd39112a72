/*
 * Paints the source through a clamped BitmapShader into a new ARGB_8888 bitmap of the same size,
 * as one anti-aliased rounded rectangle. The margin strip around it stays transparent. key()
 * encodes both radius and margin, so Picasso caches differently shaped results under different
 * keys.
 */
package com.project.vegassms.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that draws the picture with rounded corners of the given radius, inset by
 * margin pixels on every side. Sizes are in pixels.
 */
public class RoundedTransformation implements Transformation {

    private final int mRadius;
    private final int mMargin;

    public RoundedTransformation(int radius, int margin) {
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // For example, a 100x80 source with margin 4 is drawn into the rectangle from 4,4 to
        // 96,76, and both corner radii equal mRadius.
        canvas.drawRoundRect(new RectF(mMargin, mMargin, source.getWidth() - mMargin, source.getHeight() - mMargin), mRadius, mRadius, paint);

        // Picasso's Transformation contract expects the input to be recycled when a different
        // bitmap is returned.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "rounded(radius=" + mRadius + ", margin=" + mMargin + ")";
    }
}
