/* Stand-in for the installer framework: the event a wizard bean is handed. */
package com.installshield.wizard;

import java.util.EventObject;

public class WizardBeanEvent extends EventObject {
    private final transient Object userInterface;

    public WizardBeanEvent(Object source, Object userInterface) {
        super(source);
        this.userInterface = userInterface;
    }

    /** The AWTWizardUI of the window, or null without one. */
    public Object getUserInterface() {
        return userInterface;
    }
}
