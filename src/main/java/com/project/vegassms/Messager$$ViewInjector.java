package com.project.vegassms;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife$Finder;

public class Messager$$ViewInjector {
  public static void inject(ButterKnife$Finder finder, final com.project.vegassms.Messager target, Object source) {
    target.mMmsPreviewReplace = (Button) finder.a(source, R.id.mmsPreviewReplace, "field 'mMmsPreviewReplace'");
    target.mMmsPreviewContent = (ImageView) finder.a(source, R.id.mmsPreviewContent, "field 'mMmsPreviewContent'");
    target.mVegasPointsContainer = (LinearLayout) finder.a(source, R.id.vegas_points_container, "field 'mVegasPointsContainer'");
    target.mVegasPoints = (TextView) finder.a(source, R.id.vegasPoints, "field 'mVegasPoints'");
    target.mList = (ListView) finder.a(source, R.id.messagerList, "field 'mList'");
    target.mMultiSelectButtonsContainer = (LinearLayout) finder.a(source, R.id.multiselect_buttons_container, "field 'mMultiSelectButtonsContainer'");
    target.mSend = (ImageButton) finder.a(source, R.id.send, "field 'mSend'");
    target.mCount = (TextView) finder.a(source, R.id.count, "field 'mCount'");
    target.mMmsAttachmentPreview = (LinearLayout) finder.a(source, R.id.mmsAttachmentPreview, "field 'mMmsAttachmentPreview'");
    target.mVegasBucksOffer = (TextView) finder.a(source, R.id.vegasBucksOffer, "field 'mVegasBucksOffer'");
    target.mEditor = (EditText) finder.a(source, R.id.editor, "field 'mEditor'");
    target.mSubscriptionOffer = (TextView) finder.a(source, R.id.vegasSubscriptionOffer, "field 'mSubscriptionOffer'");
    target.mPopupMenuAnchor = finder.a(source, R.id.popup_menu_anchor, "field 'mPopupMenuAnchor'");
  }

  public static void reset(com.project.vegassms.Messager target) {
    target.mMmsPreviewReplace = null;
    target.mMmsPreviewContent = null;
    target.mVegasPointsContainer = null;
    target.mVegasPoints = null;
    target.mList = null;
    target.mMultiSelectButtonsContainer = null;
    target.mSend = null;
    target.mCount = null;
    target.mMmsAttachmentPreview = null;
    target.mVegasBucksOffer = null;
    target.mEditor = null;
    target.mSubscriptionOffer = null;
    target.mPopupMenuAnchor = null;
  }
}
