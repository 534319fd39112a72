/*
 * An entry activity that, when opened, switches its own launcher component off and forwards to
 * MainActivity. processDisableLauncher and processEnableLauncher each set the enabled state of the
 * component named com.project.vegassms.Launcher. They run on a new background thread, change the
 * state only when it differs from the wanted one, and pass DONT_KILL_APP so the running process
 * survives the change.
 */
package com.project.vegassms;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Launcher extends Activity {
	
	public static void processDisableLauncher(final Context context) {
        new Thread(new Runnable() {
            public void run() {
                // This hard-coded class name must match this class's actual name and package, or
                // these calls target a component the package does not have.
                ComponentName componentName = new ComponentName(context.getPackageName(), "com.project.vegassms.Launcher");
                PackageManager pm = context.getPackageManager();
                // Comparing against DISABLED rather than ENABLED means a component still in its
                // default state is also turned off.
                if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            }
        }).start();
    }
    
    public static void processEnableLauncher(final Context context) {
        new Thread(new Runnable() {
            public void run() {
                ComponentName componentName = new ComponentName(context.getPackageName(), "com.project.vegassms.Launcher");
                PackageManager pm = context.getPackageManager();
                // Comparing against ENABLED means a component in its default state is set to
                // explicitly enabled.
                if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }
            }
        }).start();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The disable runs on its own thread, so it may finish after MainActivity has started;
        // finish() does not wait for it.
        processDisableLauncher(this);
        try {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        finish();
    }

}
