/*
 * One page of the emoji pager: a seven-column grid of one category's drawables, where a tap
 * appends the matching emoji text and a space to the message editor. newInstance stores the
 * category index and the editor's view id. onCreateView resolves the editor from the activity and
 * loads the category's drawables. onItemClick converts the tapped position back to text through
 * EmojiParser, relying on both sides using the same code-point ordering.
 */
package com.dalrevia.mms.com.android.mms.ui.emoji;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;

public class EmojiSubFragment extends Fragment implements OnItemClickListener{

    private EditText mEditor;

    /**
     * type is one of EmojiParser's category constants; messageEditTextId must identify a view in
     * the hosting activity.
     */
    public static EmojiSubFragment newInstance(int type,
            int messageEditTextId) {
        EmojiSubFragment f = new EmojiSubFragment();

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("edit_text_id", messageEditTextId);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Looked up on every view creation, so the editor must already be in the activity's
        // layout.
        mEditor = (EditText) getActivity().findViewById(getArguments().getInt("edit_text_id"));
        GridView gridview = new GridView(getActivity());
        gridview.setOnItemClickListener(this);
        
        // A type outside the five constants leaves the grid without an adapter.
        switch (getArguments().getInt("type")) {
        
            case EmojiParser.FOODS:
                gridview.setAdapter(new ImageAdapter(getActivity(), EmojiParser.sInstance.getEmojiTypeDrawables(EmojiParser.FOODS)));
    
                break;
            case EmojiParser.NATURE:
                gridview.setAdapter(new ImageAdapter(getActivity(), EmojiParser.sInstance.getEmojiTypeDrawables(EmojiParser.NATURE)));
    
                break;
            case EmojiParser.THINGS:
                gridview.setAdapter(new ImageAdapter(getActivity(), EmojiParser.sInstance.getEmojiTypeDrawables(EmojiParser.THINGS)));
    
                break;
            case EmojiParser.ARTIFACTS:
                gridview.setAdapter(new ImageAdapter(getActivity(), EmojiParser.sInstance.getEmojiTypeDrawables(EmojiParser.ARTIFACTS)));
    
                break;
            case EmojiParser.SMILEYS:
                gridview.setAdapter(new ImageAdapter(getActivity(), EmojiParser.sInstance.getEmojiTypeDrawables(EmojiParser.SMILEYS)));
    
                break;
        
        }
        gridview.setNumColumns(7);

        return gridview;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The grid position indexes the category's code-point ordering; the trailing space
        // separates consecutive emoji.
        mEditor.append(EmojiParser.sInstance.drawableToEmoji(getArguments().getInt("type"), position)+" ");
    }
}
