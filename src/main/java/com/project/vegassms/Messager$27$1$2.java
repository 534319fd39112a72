/*
 * Media MMS send step used by the resend flow. It passes the MMS type to its parent and reads the
 * attachment from the app's private files directory through the inherited fileName and messager.
 */
package com.project.vegassms;

import com.dalrevia.mms.com.android.mms.transaction.simple.VegasMMS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class Messager$27$1$2 extends Messager$HandleVegasMMSAttachment {
	final Messager$27$1 sendTask;
	private final Message message;
	
    Messager$27$1$2(Messager$27$1 sendTask, Messager messager, VegasMMS mms,
              Phone phone, Email email, String path, int type, Message message) throws IOException {
        // The parent constructor may throw IOException, and this constructor passes it on; the
        // resend runnable catches it.
        super(messager,mms,phone,email,path,type);
        this.sendTask = sendTask;
        this.message = message;
    }
    
    @Override
    public InputStream getInputStream()
        throws FileNotFoundException
    {
      // A missing file raises FileNotFoundException to whoever asked for the stream.
      return new FileInputStream(new File(messager.getFilesDir(), fileName));
    }
}
