/* Stand-in for the installer framework: the Swing screen of a wizard panel, found by the panel's class name + "SwingImpl". */
package com.installshield.wizard.swing;

import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;

import java.awt.Container;

import javax.swing.JPanel;

public class DefaultSwingWizardPanelImpl extends DefaultAWTWizardPanelImpl {
    protected Container createContentPane() {
        return new JPanel();
    }
}
