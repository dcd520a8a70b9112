/*
 * Tells the user that the installer needs administrator rights and then ends the process. Title
 * and message default to bundle strings and can be replaced through the setters. execute passes
 * both through resolveString before it shows a one-button error dialog, then exits.
 */
package com.ixvedor.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class WizActionDispNotAdmin extends WizardAction {
    ResourceBundle rscBundleError = ResourceBundle.getBundle("ErrorResource");
    ResourceBundle rscBundleInstall = ResourceBundle.getBundle("InstallResource");

    public String getTitleMessage() {return TitleMessage;}
    public void setTitleMessage(String titleMessage) {TitleMessage = titleMessage;}
    // this is the title to use
    private String TitleMessage = rscBundleInstall.getString("frameName");
 
    public String getDisplayMessage() {return DisplayMessage;}
    public void setDisplayMessage(String displayMessage) {DisplayMessage = displayMessage;}
    // this is the message to display
    private String DisplayMessage = rscBundleError.getString("msgMustBeAdmin");

    public void execute(WizardBeanEvent event) {
        Object[] options = { rscBundleInstall.getString("ok") };
	    JOptionPane.showOptionDialog(null,
			resolveString(DisplayMessage),
	    	resolveString(TitleMessage),
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.ERROR_MESSAGE,
			null,
			options,
			options[0]);
	// Runs whatever button is pressed or however the dialog is closed.
	System.exit(0);
	}

}
