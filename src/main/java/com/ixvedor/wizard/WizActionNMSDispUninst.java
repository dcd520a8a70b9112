/*
 * Shows an uninstall error message chosen by MessageType and then ends the process. build cancels
 * the build while MessageType is still empty, so a built bean carries a value. At run time SNMPC,
 * OV and NV each select their own message key; any other value shows no dialog but still exits.
 */
package com.ixvedor.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class WizActionNMSDispUninst extends WizardAction {
    ResourceBundle rscBundleError = ResourceBundle.getBundle("ErrorResource");
    ResourceBundle rscBundleInstall = ResourceBundle.getBundle("InstallResource");

    public String getMessageType() {return MessageType;}
    public void setMessageType(String messageType) {MessageType = messageType;}
    /**
     * Empty by default, which build treats as unset. The tests in execute are exact, so SNMPC must
     * be written in upper case.
     */
    private String MessageType = "";
    
    public void execute(WizardBeanEvent event) {
        Object[] options = { rscBundleInstall.getString("ok") };
        
		if(MessageType.equals("SNMPC")) {
		    JOptionPane.showOptionDialog(null,
		    	rscBundleError.getString("msgUninstSNMPcService"),
				rscBundleInstall.getString("uninstframeName"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				options,
				options[0]);
		}
		else if(MessageType.equals("OV")) {
		    JOptionPane.showOptionDialog(null,
		    	rscBundleError.getString("msgUninstOVService"),
				rscBundleInstall.getString("uninstframeName"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				options,
				options[0]);
        }
		else if(MessageType.equals("NV")) {
		    JOptionPane.showOptionDialog(null,
		    	rscBundleError.getString("msgUninstNVService"),
				rscBundleInstall.getString("uninstframeName"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				options,
				options[0]);
		}
		// Sits outside the if-else chain, so the installer stops even when MessageType matches
		// none of the three values.
		System.exit(0);
	}
	
	/**
	 * Checks only at build time: it logs the problem and cancels the build, so an empty
	 * MessageType never reaches execute.
	 */
	public void build(WizardBuilderSupport support){
		if(MessageType.equals("")){
			support.logEvent(this, "ERROR","MessageType must be specified");
			support.setBuildCanceled(true);
		}
	}
}
