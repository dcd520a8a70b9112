/* Stand-in for the installer framework: an AWT panel with margins, laid out as a BorderLayout until given another layout. */
package com.installshield.wizard.awt;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Panel;

public class InsetsPanel extends Panel {
    private Insets insets;

    public InsetsPanel() {
        this(0, 0, 0, 0);
    }

    public InsetsPanel(int top, int left, int bottom, int right) {
        super(new BorderLayout());
        insets = new Insets(top, left, bottom, right);
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public Insets getInsets() {
        return insets;
    }
}
