/* Stand-in for the installer framework: a read-only text area; display type 1 shows the text as HTML. */
package com.installshield.wizardx.ui;

import java.awt.BorderLayout;
import java.awt.Panel;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class TextDisplayComponent extends Panel {
    private final JEditorPane editor = new JEditorPane();
    private String text;
    private int displayType;
    private boolean showBorder;

    public TextDisplayComponent(String text, boolean showBorder) {
        super(new BorderLayout());
        this.text = text;
        this.showBorder = showBorder;
        editor.setEditable(false);
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    /** Builds the text view with the text, type and border set so far. */
    public void createComponentUI() {
        editor.setContentType(displayType == 1 ? "text/html" : "text/plain");
        editor.setText(text);
        JScrollPane scroll = new JScrollPane(editor);
        if (!showBorder) {
            scroll.setBorder(BorderFactory.createEmptyBorder());
        }
        add(scroll, BorderLayout.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        editor.setText(text);
    }
}
