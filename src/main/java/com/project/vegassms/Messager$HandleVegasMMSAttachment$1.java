/*
 * Runnable posted to the messager's handler that shows the attachment-too-large toast, using the
 * messager as context.
 */
package com.project.vegassms;

import android.widget.Toast;

    class Messager$HandleVegasMMSAttachment$1 implements Runnable {

	final Messager$HandleVegasMMSAttachment attachment;

	Messager$HandleVegasMMSAttachment$1(Messager$HandleVegasMMSAttachment attachment) {
	    this.attachment = attachment;
	}

	@Override
	public void run() {
	    Toast.makeText(attachment.messager, R.string.attachment_too_large, Toast.LENGTH_SHORT).show();
	}
    }
