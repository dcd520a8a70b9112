/* Stand-in for the installer framework: the executable file of a CDE action, which runs the action of its own name. */
package com.installshield.wizard.platform.common.desktop.cde;

import java.io.OutputStream;
import java.io.PrintStream;

public class ActionFile {
    public static void store(OutputStream out, String comment) {
        PrintStream text = new PrintStream(out, true);
        text.println("#!/bin/sh");
        if (comment != null) {
            text.println("# " + comment);
        }
        text.println("exec /usr/dt/bin/dtaction \"$(basename \"$0\")\" \"$@\"");
        text.flush();
    }
}
