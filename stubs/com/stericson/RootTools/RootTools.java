// Stand-in for RootTools (a device's root shell), which no registry serves. There is no root here.
package com.stericson.RootTools;

import com.stericson.RootTools.execution.Shell;

public class RootTools {

    private static Shell sRootShell;

    /** The one shell of this process; it keeps the commands given to it and runs none. */
    public static synchronized Shell getShell(boolean root) {
        if (sRootShell == null) {
            sRootShell = new Shell();
        }
        return sRootShell;
    }
}
