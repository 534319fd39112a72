/*
 * Shows one image file full screen in a translucent dialog whose host activity must be
 * ContactEdit. After Picasso finishes the load, whether it succeeds or fails, a popup menu appears
 * below the image after half a second. The menu offers delete, pick a new image, and export.
 * Tapping the image or the background closes the dialog, and closing the popup closes it too.
 * onDestroyView cancels both the load and any pending popup.
 */
package com.project.vegassms.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.camera.MediaStoreUtils;
import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.project.vegassms.ContactEdit;
import com.project.vegassms.R;
import com.project.vegassms.helpers.ExportMediaHelper;
import com.project.vegassms.managers.ContactListDataManager;
import com.squareup.picasso.Callback;

import java.io.File;

public class FullScreenImageDialog extends DialogFragment implements android.view.View.OnClickListener {
	public static final String PATH = "PATH";
	
	/**
	 * The host activity cast in onCreate. Showing this dialog from any other activity throws
	 * ClassCastException.
	 */
	ContactEdit mContactEdit;
	File mImage;
	ImageView mImageView;
	/**
	 * Bound to the main looper, so the delayed popup is always built on the UI thread.
	 */
	private Handler mHandler;
	private int mImageHeight;
	private int mScreenWidth;
	
    public FullScreenImageDialog() {
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * The popup is posted with a 500 ms delay. The same handler's queue is cleared in
	 * onDestroyView.
	 */
	final void loadPopup() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The popup and its list use the activity as context because they live outside the
				// dialog's view tree.
				final PopupWindow window = new PopupWindow(mContactEdit);
				ListView view = new ListView(mContactEdit);
				view.setAdapter(ArrayAdapter.createFromResource(mContactEdit, 
						R.array.fullscreen_image_popup, R.layout.list_item_fullscreen_image_popup));
				view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent, View view, int position, long id) {
						window.dismiss();
						// Positions follow the item order of the popup's string array resource.
						switch (position) {
						case 0:
							// The file is deleted and the Picasso cache is cleared so the old
							// bitmap is not served from memory. Then the contact's image and the
							// contact list are refreshed. The delete result is not checked.
							mImage.delete();
							SquareManager.sInstance.sPicassoCache.clear();
							mContactEdit.updateContactImage();
							ContactListDataManager.sInstance.update();
							break;
						case 1:
							try {
								// The result is delivered to ContactEdit's onActivityResult under
								// request code IMAGE_FROM_SD.
								mContactEdit.startActivityForResult(
										MediaStoreUtils.getPickImageIntent(mContactEdit), 
										ContactEdit.IMAGE_FROM_SD);
							} catch (ActivityNotFoundException e) {
								// If no installed app handles the pick intent, a store listing is
								// opened through a market URI instead.
								Intent intent = new Intent(Intent.ACTION_VIEW, 
										Uri.parse("market://details?id=com.alensw.PicFolder"));
								mContactEdit.startActivity(intent);
							}
							break;
						case 2:
							ExportMediaHelper helper = new ExportMediaHelper();
							// Only the file's name, the last path segment, is passed to the export
							// helper, along with 0.
							helper.run(
									mContactEdit, 
									Uri.fromFile(mImage).getLastPathSegment(), 
									0, 
									new ExportMediaHelper.ExportCompleteListener() {
										@Override
										public void onExportComplete(boolean success) {
											if (success) { 
												Toast.makeText(
														mContactEdit, 
														R.string.toast_text_image_save_success, 
														Toast.LENGTH_SHORT).show();
											} else { 
												Toast.makeText(
														mContactEdit, 
														R.string.toast_text_image_save_error, 
														Toast.LENGTH_SHORT).show();
											}
										}
									});
							break;
						}
					}
				});
				// The popup is made exactly as wide as the screen in pixels.
				Display display = mContactEdit.getWindowManager().getDefaultDisplay();
				Point point = new Point();
				display.getSize(point);
				int screenWidth = point.x;
				// Choosing an item already dismisses the popup, so every path through the popup
				// ends by closing the whole dialog.
				window.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						FullScreenImageDialog.this.dismiss();
					}
				});
				window.setWidth(screenWidth);
				// WRAP_CONTENT, so the popup is as tall as its rows.
				window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setContentView(view);
				// Focusable so the popup takes touches and the back key while it is shown.
				window.setFocusable(true);
				window.showAsDropDown(mImageView);
			}
		}, 500);
	}
	
	public static FullScreenImageDialog newInstance(String path) {
		FullScreenImageDialog fragment = new FullScreenImageDialog();
		Bundle args = new Bundle();
		args.putString(PATH, path);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onClick(View v) {
		dismiss();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Translucent, title-less theme so the image fills the screen over the activity.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        mContactEdit = (ContactEdit)getActivity();
        mImage = new File(getArguments().getString(PATH));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        // Target height is the screen height minus 200dp in pixels. At density 2.0 on a
        // 1920-pixel-high screen, that is 1920 minus 400, giving 1520. Picasso then fits the image
        // inside width by this height.
        mImageHeight = metrics.heightPixels - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
        		200F, getResources().getDisplayMetrics());
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Applies the custom enter and exit animation style to the dialog window.
		dialog.getWindow().getAttributes().windowAnimations = R.style.AnimationFullScreenImage;
		return dialog;                          
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fullscreen_image, container, false);
		// Both the root view and the image dismiss on click, so a tap anywhere closes the dialog.
		view.setOnClickListener(this);
		mImageView = (ImageView)view.findViewById(R.id.dialog_fullscreen_image_imageview_image);
		mImageView.setOnClickListener(this);
		SquareManager.sInstance.sPicasso
			.load(mImage)
			.error(R.drawable.ic_broken_image)
			.resize(mScreenWidth, mImageHeight)
			.centerInside()
			.into(mImageView, new Callback() {
				@Override
				public void onError() {
					loadPopup();
				}
				
				@Override
				public void onSuccess() {
					loadPopup();
				}
			});
		return view;
	}
	
	/**
	 * A popup still pending, or a load whose callback would post one, is dropped with the view,
	 * so it never anchors to the detached image view.
	 */
	@Override
	public void onDestroyView() {
		SquareManager.sInstance.sPicasso.cancelRequest(mImageView);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
}
