// Stand-in for RootTools (a device's root shell), which no registry serves. There is no root here.
package com.stericson.RootTools.execution;

/** A command whose output would be captured; as nothing runs it, there is none. */
public class CommandCapture extends Command {

    public CommandCapture(int id, String... lines) {
        super(id, lines);
    }
}
