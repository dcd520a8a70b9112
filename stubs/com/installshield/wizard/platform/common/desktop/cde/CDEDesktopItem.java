/* Stand-in for the installer framework: a desktop item of the CDE desktop manager. */
package com.installshield.wizard.platform.common.desktop.cde;

public class CDEDesktopItem extends DesktopItem {
    public CDEDesktopItem(String context, String appGroup, String appItem, String title, String command,
                          String iconFile, String helpText) {
        super(context, appGroup, appItem, title, command, iconFile, helpText);
    }
}
