/*
 * Binds the Messager activity's view fields to views looked up by resource id, and clears those
 * same fields again. inject casts each view found through the Butter Knife finder to the field's
 * widget type. reset nulls every field that inject assigns, so a field added to or removed from
 * one method must be changed in the other too. reset is meant to run after inject, and afterwards
 * the target holds no references to the bound views.
 */
package com.project.vegassms;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class Messager$$ViewInjector {
  /**
   * Each lookup passes a description naming the field, which appears in the finder's failure when
   * the id is absent; a view of the wrong widget type fails at the cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.project.vegassms.Messager target, Object source) {
    target.mMmsPreviewReplace = (Button) finder.findRequiredView(source, R.id.mmsPreviewReplace, "field 'mMmsPreviewReplace'");
    target.mMmsPreviewContent = (ImageView) finder.findRequiredView(source, R.id.mmsPreviewContent, "field 'mMmsPreviewContent'");
    target.mVegasPointsContainer = (LinearLayout) finder.findRequiredView(source, R.id.vegas_points_container, "field 'mVegasPointsContainer'");
    target.mVegasPoints = (TextView) finder.findRequiredView(source, R.id.vegasPoints, "field 'mVegasPoints'");
    target.mList = (ListView) finder.findRequiredView(source, R.id.messagerList, "field 'mList'");
    target.mMultiSelectButtonsContainer = (LinearLayout) finder.findRequiredView(source, R.id.multiselect_buttons_container, "field 'mMultiSelectButtonsContainer'");
    target.mSend = (ImageButton) finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mCount = (TextView) finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mMmsAttachmentPreview = (LinearLayout) finder.findRequiredView(source, R.id.mmsAttachmentPreview, "field 'mMmsAttachmentPreview'");
    target.mVegasBucksOffer = (TextView) finder.findRequiredView(source, R.id.vegasBucksOffer, "field 'mVegasBucksOffer'");
    target.mEditor = (EditText) finder.findRequiredView(source, R.id.editor, "field 'mEditor'");
    target.mSubscriptionOffer = (TextView) finder.findRequiredView(source, R.id.vegasSubscriptionOffer, "field 'mSubscriptionOffer'");
    // The anchor field takes a plain View, so this one needs no cast.
    target.mPopupMenuAnchor = finder.findRequiredView(source, R.id.popup_menu_anchor, "field 'mPopupMenuAnchor'");
  }

  /**
   * After this, code in the activity that touches these fields sees null instead of the old views.
   */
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
