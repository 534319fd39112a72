// Stand-in for RootTools (a device's root shell), which no registry serves. There is no root here.
package com.stericson.RootTools.execution;

import java.util.ArrayList;
import java.util.List;

/** Keeps each command it is given, in order, so the caller's command can be seen; runs none. */
public class Shell {

    private final List<Command> mCommands = new ArrayList<Command>();

    public synchronized Command add(Command command) {
        mCommands.add(command);
        return command;
    }

    public synchronized List<Command> getCommands() {
        return new ArrayList<Command>(mCommands);
    }
}
