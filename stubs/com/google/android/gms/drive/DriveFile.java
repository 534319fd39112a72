// Stand-in for Google Drive (cloud), which no registry serves: a file in the local "Drive"
// folder (see Drive.getFolder).
package com.google.android.gms.drive;

import java.io.File;

public class DriveFile {

    private final File mFile;

    public DriveFile(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}
