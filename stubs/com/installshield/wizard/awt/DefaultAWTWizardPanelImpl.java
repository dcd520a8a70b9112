/* Stand-in for the installer framework: the screen of a wizard panel, found by the panel's class name + "AWTImpl". */
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import java.awt.Container;
import java.awt.Panel;

public class DefaultAWTWizardPanelImpl {
    private WizardPanel panel;
    private Container contentPane;

    /** Called by the window with the panel this screen shows. */
    public void setPanel(WizardPanel panel) {
        this.panel = panel;
    }

    public WizardPanel getPanel() {
        return panel;
    }

    /** Called once, before the screen is first shown. */
    public void initialize(WizardBeanEvent event) {
        getContentPane();
    }

    /** Called each time the screen is shown. */
    public void entering(WizardBeanEvent event) {
    }

    public Container getContentPane() {
        if (contentPane == null) {
            contentPane = createContentPane();
        }
        return contentPane;
    }

    protected Container createContentPane() {
        return new Panel();
    }

    public String resolveString(String s) {
        return panel.resolveString(s);
    }

    /** Makes the container the cycle that focus traversal keeps to. */
    public void registerFocusListener(Object impl, Container container) {
        container.setFocusCycleRoot(true);
    }
}
