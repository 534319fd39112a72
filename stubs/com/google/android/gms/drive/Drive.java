// Stand-in for Google Drive (cloud), which no registry serves: "Drive" is a folder under the
// app's files dir, so a backup written to it can be restored from it.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.io.File;

public final class Drive {

    public static final Api API = new Api("drive");
    public static final Scope SCOPE_FILE = new Scope("drive.file");
    public static final Scope SCOPE_APPFOLDER = new Scope("drive.appfolder");

    private Drive() {
    }

    /** The local folder that stands in for the user's Drive. */
    public static File getFolder(Context context) {
        return new File(context.getFilesDir(), "Drive");
    }
}
