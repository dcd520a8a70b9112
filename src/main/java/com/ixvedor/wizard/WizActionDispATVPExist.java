/*
 * Shows one error dialog chosen by the MessageFor property and then ends the installer. The
 * property is set through its setter. execute compares it with five fixed values, shows the
 * message for the value that matches and calls System.exit. Any other value shows nothing and lets
 * the wizard continue.
 */
package com.ixvedor.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class WizActionDispATVPExist extends WizardAction {
    ResourceBundle rscBundleError = ResourceBundle.getBundle("ErrorResource");
    ResourceBundle rscBundleInstall = ResourceBundle.getBundle("InstallResource");


    public String getMessageFor() {return MessageFor;}
    public void setMessageFor(String messageFor) {MessageFor = messageFor;}
    // this is the values that will be used
    // Both, App, Doc, SNMPc or Full
    // the default should be "Both"
    private String MessageFor = "Both";

    public void execute(WizardBeanEvent event) {
        // A single OK button whose label comes from the install bundle; it is also the default
        // choice.
        Object[] options = { rscBundleInstall.getString("ok") };

		if(MessageFor.equals("Both")) {
		    JOptionPane.showOptionDialog(null,
		    	rscBundleError.getString("AppDocInstalled"),
				rscBundleInstall.getString("frameName"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				options,
				options[0]);
		    // Each branch exits, so at most one dialog is shown even though the tests are separate
		    // ifs rather than an else-if chain.
		    System.exit(0);
		}
			
		if(MessageFor.equals("App")) {
		    JOptionPane.showOptionDialog(null,
		    	rscBundleError.getString("preInstalledForApp"),
				rscBundleInstall.getString("frameName"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				options,
				options[0]);
		    System.exit(0);
		}
			
		if(MessageFor.equals("Doc")) {
		    JOptionPane.showOptionDialog(null,
		    	rscBundleError.getString("preInstalledForDoc"),
				rscBundleInstall.getString("frameName"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				options,
				options[0]);
		    System.exit(0);
		}
		
		if(MessageFor.equals("SNMPc")) {
		    JOptionPane.showOptionDialog(null,
		    	rscBundleError.getString("verSNMPc"),
				rscBundleInstall.getString("frameName"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				options,
				options[0]);
		    System.exit(0);
		}
		
		if(MessageFor.equals("Full")) {
		    JOptionPane.showOptionDialog(null,
		    	rscBundleError.getString("verFull"),
				rscBundleInstall.getString("frameName"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				options,
				options[0]);
		    System.exit(0);
		}
	}

}
