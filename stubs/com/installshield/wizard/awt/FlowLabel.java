/* Stand-in for the installer framework: a label whose text wraps at word breaks to the width it is given. */
package com.installshield.wizard.awt;

import javax.swing.JTextArea;

public class FlowLabel extends JTextArea {
    public FlowLabel(String text) {
        super(text);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
    }
}
