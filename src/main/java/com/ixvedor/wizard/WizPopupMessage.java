package com.ixvedor.wizard;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

//----------------------------------------------------------------------------
/*
 * Description of the class WizPopupMessage
 * 
 * //START_DESC 
 * 
 * Custom bean  - display a dialog box with 1 Button : (OK)
 * //END_DESC
 * 
 */ 
 
public class WizPopupMessage extends WizardAction
{
	//Resource Bundle containing Custom Bean messages
	ResourceBundle rscBundleInstall = ResourceBundle.getBundle("InstallResource");
	
	public String getShowMessage() {
		return ShowMessage;
	}

	public void setShowMessage(String str) {
		ShowMessage = str;
	}
	/**
	 * Default text; it goes through resolveString at execute time, so placeholders in it are
	 * resolved then.
	 */
	private String ShowMessage = "AT-View Plus";


	public void execute(WizardBeanEvent wizardbeanevent) {

		//Constants indicating which String ("OK" String) to use in the Dialog Buttons
		Object[] options = {rscBundleInstall.getString("ok")};
 		
		//Display the message dialog
		JOptionPane.showOptionDialog(
			null,
			resolveString( ShowMessage ),
			rscBundleInstall.getString("frameName"),
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.WARNING_MESSAGE,
			null,
			options,
			options[0] );

	}	//end of execute

}
