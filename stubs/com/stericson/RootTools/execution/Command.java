// Stand-in for RootTools (a device's root shell), which no registry serves. There is no root here.
package com.stericson.RootTools.execution;

/** Shell lines sent as one command. Nothing runs them, so waiting for one returns at once. */
public class Command {

    private final String[] mLines;

    public Command(int id, String... lines) {
        mLines = lines;
    }

    public String[] getLines() {
        return mLines.clone();
    }

    public void waitForFinish() throws InterruptedException {
    }
}
