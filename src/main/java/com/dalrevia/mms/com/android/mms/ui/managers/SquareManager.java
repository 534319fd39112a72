package com.dalrevia.mms.com.android.mms.ui.managers;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/**
 * Holds the one Picasso instance the app loads its images with, and the memory cache behind it so
 * callers can empty it when a picture on disk changes.
 */
public class SquareManager
{
    public static SquareManager sInstance = new SquareManager();

    public Picasso sPicasso;

    public LruCache sPicassoCache;

    private SquareManager()
    {
    }

    /**
     * Must be called with the Application before sPicasso or sPicassoCache is used.
     */
    public void init(Context context)
    {
        sPicassoCache = new LruCache(context);
        sPicasso = new Picasso.Builder(context).memoryCache(sPicassoCache).build();
    }
}
