/*
 * Feeds the search uri of the mms-sms provider, filtered by the query text, through a CursorLoader
 * into a two-line list of body and address. Tapping a row opens ComposeMessageActivity on that
 * row's thread.
 */
package com.dalrevia.mms.com.android.mms.ui;

import android.app.LoaderManager;
import android.app.SearchManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony.MmsSms;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.dalrevia.mms.com.android.mms.ui.defaults.SearchDefaultActivity;

/**
 * Lists the messages that match the text in the "query" extra (SearchManager.QUERY), with the
 * address each was exchanged with.
 */
public class SearchActivity extends SearchDefaultActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private String mQuery;
    private SimpleCursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The query text titles the screen and is reused unchanged as the search pattern in
        // onCreateLoader.
        mQuery = getIntent().getStringExtra(SearchManager.QUERY);
        setTitle(mQuery);

        mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[] { "body", "address" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0);
        setListAdapter(mAdapter);
        getLoaderManager().initLoader(0, null, this);
    }

    /** A tapped result opens the thread of its message. */
    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The adapter's item at a position is its cursor moved to that row, so the columns read
        // here belong to the tapped message; getColumnIndexOrThrow throws if the search cursor has
        // no thread_id column.
        Cursor message = (Cursor) mAdapter.getItem(position);
        startActivity(ComposeMessageActivity.createIntent(this, message.getLong(message.getColumnIndexOrThrow("thread_id"))));
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection asks for every column the provider returns, which must include body
        // and address for the row layout.
        return new CursorLoader(this,
                MmsSms.SEARCH_URI.buildUpon().appendQueryParameter("pattern", mQuery).build(),
                null, null, null, null);
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }
}
