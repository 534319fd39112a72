/*
 * Supplies an adapter view with one padded image cell per drawable resource id in the given array,
 * loading each image through the shared Picasso instance. One selected position, set from outside
 * with setItemSelected, gets a colored background while every other cell gets the alternate
 * background.
 */
package com.dalrevia.mms.com.android.mms.ui.emoji;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;

public class ImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Resource ids backing the cells; the array length is the item count and positions index into
     * it directly.
     */
    private Integer[] mResIds;
    private int mSelected = -1;

    public ImageAdapter(Context c, Integer[] list) {
        mContext = c;
        mResIds = list;
    }

    @Override
    public int getCount() {
        return mResIds.length;
    }

    @Override
    public Integer getItem(int position) {
        return mResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only fresh views get layout params and padding, so the cast below relies on every
        // recycled view being an ImageView made here.
        View imageView = convertView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
            imageView.setPadding(8, 8, 8, 8);
        }

        SquareManager.sInstance.sPicasso
                .load(getItem(position))
                .noFade()
                .into((ImageView) imageView);

        // Both branches set a background so a recycled cell never keeps the highlight of its
        // earlier position; -1 means no selection.
        if (mSelected != -1 && mSelected == position) {
            imageView.setBackgroundColor(Color.parseColor("#ff0099cc"));
        } else {
            imageView.setBackgroundColor(Color.parseColor("#00000000"));
        }

        return imageView;
    }

    /**
     * Only records the index; the highlight shows once the cells are redrawn.
     */
    public void setItemSelected(int index) {
        mSelected = index;
    }
}
