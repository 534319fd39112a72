/*
 * Adapter that shows an array of drawable resource ids as padded ImageViews and highlights at most
 * one position. getItem returns the resource id itself, and setItemSelected only stores the
 * position, with -1 meaning none. The highlight appears once getView runs again for the items.
 */
package com.project.vegassms.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private Integer[] mResIds;
    private int mSelected = -1;

    public ImageAdapter(Context context, Integer[] resIds) {
        mContext = context;
        mResIds = resIds;
    }

    @Override
    public int getCount() {
        return mResIds.length;
    }

    @Override
    public Integer getItem(int index) {
        return mResIds[index];
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell items apart; callers must use the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ImageView imageView;
        // Padding is set only when a view is created; a recycled view already has it.
        if (convertView == null) {

            imageView = new ImageView(mContext);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(getItem(position));
        // The else branch must reset the background because a recycled view may still carry the
        // highlight of the position it showed before.
        if (mSelected != -1 && mSelected == position) {
            imageView.setBackgroundColor(Color.parseColor("#ff0099cc"));
        } else {
            imageView.setBackgroundColor(Color.parseColor("#00000000"));
        }

        return imageView;
    }

    public void setItemSelected(int selected) {
        mSelected = selected;
    }
}
