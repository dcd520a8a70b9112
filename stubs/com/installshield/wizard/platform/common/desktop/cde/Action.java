/* Stand-in for the installer framework: the CDE action definition (.dt) of a desktop item. */
package com.installshield.wizard.platform.common.desktop.cde;

import java.io.OutputStream;
import java.io.PrintStream;

public class Action {
    private final DesktopItem item;

    public Action(DesktopItem item) {
        this.item = item;
    }

    /** Writes an ACTION block named after the item, spaces as "_"; a field without a value is left out. */
    public void store(OutputStream out, String comment) {
        PrintStream text = new PrintStream(out, true);
        if (comment != null) {
            text.println("# " + comment);
        }
        text.println("ACTION " + item.getAppItem().replace(' ', '_'));
        text.println("{");
        field(text, "LABEL", item.getTitle());
        field(text, "TYPE", "COMMAND");
        field(text, "EXEC_STRING", item.getCommand());
        field(text, "ICON", item.getIconFile());
        field(text, "DESCRIPTION", item.getHelpText());
        text.println("}");
        text.flush();
    }

    private static void field(PrintStream text, String name, String value) {
        if (value != null) {
            text.printf("    %-12s %s%n", name, value);
        }
    }
}
