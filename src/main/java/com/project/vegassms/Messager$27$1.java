/*
 * Runnable that resends a stored media message to a phone as MMS. It creates a new MMS object and
 * builds the image or video send step for it from the message's attachment path. It then adds the
 * MMS to the transaction service's processing collection.
 */
package com.project.vegassms;

import com.dalrevia.mms.com.android.mms.transaction.TransactionService;
import com.dalrevia.mms.com.android.mms.transaction.simple.VegasMMS;

class Messager$27$1 implements Runnable {
	final Messager$27 resendListener;
	private final Phone phone;
	private final Message message;
	private final int type;
	
    Messager$27$1(Messager$27 resendListener, final int type, Phone phone, Message message){
    	this.resendListener = resendListener;
    	this.type = type;
    	this.phone = phone;
    	this.message = message;
    }
    
    @Override
    public void run() {
      try {
		VegasMMS vegas = new VegasMMS();
          // Only image and video types build a send step; any other type still adds the MMS, with
          // no step built for it.
          switch (this.type) {
              default: break;
              case Messager.ThreadAdapter.MMS_IMAGE:
                  // Email is passed as null because the resend targets only the given phone.
                  new Messager$27$1$1(this, resendListener.messager, vegas, this.phone, null, message.getPath_to_attachment(), message);
                  break;
              case Messager.ThreadAdapter.MMS_VIDEO: 
                  new Messager$27$1$2(this, resendListener.messager, vegas, phone, null, message.getPath_to_attachment(), type, message);
                  break;
          }
		// This add runs only after the step is constructed; an exception in either step skips the
		// add and is only printed.
		TransactionService.mVegasProcessing.add(vegas);
      } catch (Exception e) {
      	e.printStackTrace();
      }
    }
}
