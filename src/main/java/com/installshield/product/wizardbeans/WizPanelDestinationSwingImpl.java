/*
 * Builds the destination panel's Swing screen and keeps the panel's destination equal to the
 * field's text. initialize lays out the description, the caption, the field and a Browse button
 * once. entering then loads the panel's current destination into the field. Every change to the
 * field's document, whether typed, set by entering or set by Browse, is written straight back
 * through setDestination.
 */
package com.installshield.product.wizardbeans;

import com.installshield.util.MnemonicString;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The Swing screen of WizPanelDestination: its description, the destination caption, a text field
 * holding the destination and a Browse button that picks a folder. The field's text is the panel's
 * destination, so Next validates what the field holds.
 */
public class WizPanelDestinationSwingImpl extends DefaultSwingWizardPanelImpl implements DocumentListener {

    /**
     * Created in initialize, so entering and the document callbacks depend on initialize having
     * run first.
     */
    private JTextField destinationField;

    /**
     * Casts getPanel() to WizPanelDestination, so attaching this screen to any other panel type
     * throws ClassCastException.
     */
    private WizPanelDestination getDestinationPanel() {
	return (WizPanelDestination) getPanel();
    }

    public void initialize(WizardBeanEvent event) {
	super.initialize(event);

	// A read-only, background-free text area that wraps at word boundaries, so a long description
	// reads like a label.
	JTextArea description = new JTextArea(resolveString(getDestinationPanel().getDescription()));
	description.setLineWrap(true);
	description.setWrapStyleWord(true);
	description.setEditable(false);
	description.setOpaque(false);

	destinationField = new JTextField();
	// Registered before any text is set, so every later setText reaches the panel, including the
	// one in entering.
	destinationField.getDocument().addDocumentListener(this);

	String browseCaption = resolveString(getDestinationPanel().getBrowseCaption());
	JButton browse = new JButton(MnemonicString.stripMn(browseCaption));
	// The character after the first '&' becomes the mnemonic: for "&Browse", indexOf gives 0 and 0
	// + 1 < 7, so the mnemonic is 'B'. A trailing '&' or no '&' sets none.
	int mnemonic = browseCaption.indexOf('&');
	if (mnemonic >= 0 && mnemonic + 1 < browseCaption.length()) {
	    browse.setMnemonic(browseCaption.charAt(mnemonic + 1));
	}
	browse.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// The chooser opens at the path the field holds, so it follows what the user typed.
		JFileChooser chooser = new JFileChooser(destinationField.getText());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Only approval changes the field; cancelling or closing the chooser leaves the
		// destination as it was.
		if (chooser.showOpenDialog(getContentPane()) == JFileChooser.APPROVE_OPTION) {
		    destinationField.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	    }
	});

	// Caption on top, the field stretching in the centre and Browse at its right, 6 pixels apart.
	JPanel destination = new JPanel(new BorderLayout(6, 0));
	destination.add(new JLabel(resolveString(getDestinationPanel().getDestinationCaption())), BorderLayout.NORTH);
	destination.add(destinationField, BorderLayout.CENTER);
	destination.add(browse, BorderLayout.EAST);

	JPanel top = new JPanel(new BorderLayout(0, 12));
	top.add(description, BorderLayout.NORTH);
	top.add(destination, BorderLayout.CENTER);
	Container content = getContentPane();
	content.setLayout(new BorderLayout());
	// Placing top at NORTH keeps it at its preferred height instead of stretching over the whole
	// content pane.
	content.add(top, BorderLayout.NORTH);
    }

    /**
     * Shows the destination the panel holds, which queryEnter took from the product.
     */
    public void entering(WizardBeanEvent event) {
	// setText fires this class's document listener, so the destination is written back to the
	// panel from the field.
	destinationField.setText(getDestinationPanel().getDestination());
    }

    /**
     * All three callbacks push the field's full text rather than the change, so the panel holds
     * exactly what the field shows.
     */
    public void insertUpdate(DocumentEvent e) {
	getDestinationPanel().setDestination(destinationField.getText());
    }

    public void removeUpdate(DocumentEvent e) {
	getDestinationPanel().setDestination(destinationField.getText());
    }

    /**
     * For a plain text field this reports attribute changes, which leave the text as it is; the
     * write simply repeats the current value.
     */
    public void changedUpdate(DocumentEvent e) {
	getDestinationPanel().setDestination(destinationField.getText());
    }
}
