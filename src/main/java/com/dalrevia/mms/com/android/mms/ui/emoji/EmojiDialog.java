package com.dalrevia.mms.com.android.mms.ui.emoji;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

/**
 * A dialog with every emoji in one 7-column grid; a click appends the emoji to the editor and
 * closes the dialog.
 */
public class EmojiDialog extends Dialog implements AdapterView.OnItemClickListener {

    private final EditText mEditor;
    private final Integer[] mDrawables;

    public EmojiDialog(Context context, EditText editor) {
        super(context);
        mEditor = editor;
        mDrawables = EmojiParser.sInstance.getEmojiDrawables();
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new ImageAdapter(context, mDrawables));
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The trailing space makes the insertion long enough for the editor's watcher to turn
        // it into a span, as in EmojiSubFragment.
        mEditor.append(EmojiParser.sInstance.drawableToEmoji(mDrawables[position]) + " ");
        dismiss();
    }
}
