/*
 * Export callback that shows a toast with either the success string chosen by the caller, such as
 * the picture, video or audio string from the media menu, or the shared failure string.
 */
package com.project.vegassms;

import android.widget.Toast;

import com.project.vegassms.helpers.ExportMediaHelper;

class Messager$22 implements ExportMediaHelper.ExportCompleteListener {
	final Messager messager;
	private final int resultString;
	
	Messager$22(Messager messager, int resultString) { 
		this.messager = messager;
		this.resultString = resultString;
	}
	
	@Override
	public void onExportComplete(boolean success) {
	    // The caller picks resultString, so this class never needs to know the media kind.
	    if (success) {
	        Toast.makeText(messager, resultString, Toast.LENGTH_SHORT).show();
	    } else {
	        Toast.makeText(messager, R.string.media_export_failure, Toast.LENGTH_SHORT).show();
	    }
	}
}
