/*
 * onCreate builds an auto-fit grid of square cells, then reads the contact's messages on the
 * shared executor. It keeps each picture once, in the order first seen, and posts the list to the
 * main thread for the adapter. The adapter loads each cell's file through the shared Picasso, so
 * SquareManager.init must have run.
 */
package com.project.vegassms;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the pictures of a contact's MMS (extra CONTACT) in a grid, oldest first as the
 * contact's messages come. A picture is a message of type 1 whose attachment lies in the app's
 * files directory.
 */
public class AllPhotosViewer extends Activity {

    Contact mContact;
    GridView mGrid;
    PhotoAdapter mAdapter = new PhotoAdapter();
    Handler mHandler = new Handler(Looper.getMainLooper());
    int mImageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry CONTACT; without it mContact is null and the next line throws.
        mContact = (Contact)getIntent().getSerializableExtra("CONTACT");
        setTitle(mContact.getDisplay_name());

        // 100 dp in pixels, e.g. 200 on a screen of density 2; it serves both as the column width
        // and as each cell's side.
        mImageSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());

        mGrid = new GridView(this);
        mGrid.setNumColumns(GridView.AUTO_FIT);
        mGrid.setColumnWidth(mImageSize);
        mGrid.setAdapter(mAdapter);
        setContentView(mGrid);

        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // A message can match the contact more than once (by id and by number): each
                // picture is shown once.
                Map<Long, Message> pictures = new LinkedHashMap<Long, Message>();

                for (Message message : (List<Message>)DatabaseManager.sInstance.getMessages(mContact)) {
                    // The type is checked for null before intValue(), so a message without a type
                    // is skipped instead of throwing on unboxing.
                    if (message.getType() != null && message.getType().intValue() == 1 && message.getPath_to_attachment() != null) {
                        // A repeated id replaces the value but keeps its first position in the
                        // LinkedHashMap.
                        pictures.put(message.getId(), message);
                    }
                }

                final List<Message> list = new ArrayList<Message>(pictures.values());

                // The adapter is only changed on the main thread, and its list is swapped whole
                // rather than edited.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mAdapter.mPictures = list;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    class PhotoAdapter extends BaseAdapter {

        List<Message> mPictures = new ArrayList<Message>();

        @Override
        public int getCount() {
            return mPictures.size();
        }

        @Override
        public Message getItem(int position) {
            return mPictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // This adapter only ever hands the grid ImageViews, so a recycled view can be cast; a
            // new one needs AbsListView.LayoutParams to be sized in the grid.
            ImageView image = (ImageView)view;

            if (image == null) {
                image = new ImageView(AllPhotosViewer.this);
                image.setLayoutParams(new AbsListView.LayoutParams(mImageSize, mImageSize));
            }

            // The attachment path is relative to the files directory. resize and centerCrop fill
            // the square cell, and a missing or unreadable file shows ic_broken_image.
            SquareManager.sInstance.sPicasso.load(new File(getFilesDir(), getItem(position).getPath_to_attachment()))
                    .error(R.drawable.ic_broken_image)
                    .resize(mImageSize, mImageSize)
                    .centerCrop()
                    .into(image);

            return image;
        }
    }
}
