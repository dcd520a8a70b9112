/* Stand-in for the installer framework: an item on a desktop, in a folder (context and app group) of a desktop manager. */
package com.installshield.wizard.platform.common.desktop.cde;

public class DesktopItem {
    private final String context;
    private final String appGroup;
    private final String appItem;
    private final String title;
    private final String command;
    private final String iconFile;
    private final String helpText;

    public DesktopItem(String context, String appGroup, String appItem, String title, String command,
                       String iconFile, String helpText) {
        this.context = context;
        this.appGroup = appGroup;
        this.appItem = appItem;
        this.title = title;
        this.command = command;
        this.iconFile = iconFile;
        this.helpText = helpText;
    }

    public String getContext() {
        return context;
    }

    public String getAppGroup() {
        return appGroup;
    }

    public String getAppItem() {
        return appItem;
    }

    public String getTitle() {
        return title;
    }

    public String getCommand() {
        return command;
    }

    public String getIconFile() {
        return iconFile;
    }

    public String getHelpText() {
        return helpText;
    }
}
