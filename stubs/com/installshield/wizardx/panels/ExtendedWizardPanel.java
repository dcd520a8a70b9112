/* Stand-in for the installer framework: a wizard panel that builds its own screen in initialize. */
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Panel;

public class ExtendedWizardPanel extends WizardPanel {
    private final Container contentPane = new Panel(new BorderLayout());
    private boolean initialized;

    /** Builds the screen the first time. */
    public void createUI(WizardBeanEvent event) {
        if (!initialized) {
            initialized = true;
            initialize();
        }
    }

    protected void initialize() {
    }

    public Container getContentPane() {
        return contentPane;
    }
}
