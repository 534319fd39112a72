package com.project.vegassms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Launcher extends Activity {
	
	/**
	 * Disables the Launcher component on a new thread, so the PackageManager call runs off the
	 * caller's thread.
	 */
	public static void processDisableLauncher(final Context context) {
        new Thread(new Launcher$1(context)).start();
    }
    
    /**
     * Undoes processDisableLauncher, also on a new thread.
     */
    public static void processEnableLauncher(final Context context) {
        new Thread(new Launcher$2(context)).start();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before forwarding, and the disable may still be running after finish().
        processDisableLauncher(this);
        try {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Runs even if starting MainActivity fails.
        finish();
    }

}
