package com.project.vegassms;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

class Launcher$1 implements Runnable {
    
    private final Context context;
    
    Launcher$1(Context context) {
        this.context = context;
    }
    
    public void run() {
        // The class name is a literal string. Renaming or moving Launcher breaks this lookup
        // without any compile error.
        ComponentName componentName = new ComponentName(context.getPackageName(), "com.project.vegassms.Launcher");
        PackageManager pm = context.getPackageManager();
        // A component that was never changed reports COMPONENT_ENABLED_STATE_DEFAULT, which is not
        // DISABLED, so the first run always writes.
        if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            // DONT_KILL_APP keeps the app process running while the change applies.
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

}
