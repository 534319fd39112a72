package com.project.vegassms;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

class Launcher$2 implements Runnable {

    private final Context context;
    
    Launcher$2(Context context) {
        this.context = context;
    }
    
    public void run() {
        // The class name is a literal string and must stay the same as Launcher's full name.
        ComponentName componentName = new ComponentName(context.getPackageName(), "com.project.vegassms.Launcher");
        PackageManager pm = context.getPackageManager();
        // DEFAULT is not ENABLED either, so the first call writes ENABLED explicitly even when the
        // default state would already be enabled.
        if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

}
