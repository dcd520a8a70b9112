package com.ixvedor.wizard;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.FlowLabel;
import com.installshield.wizard.awt.InsetsPanel;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizardx.panels.ExtendedWizardPanel;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;
import java.util.ResourceBundle;

public class WizPanelGetCustomerInfo extends ExtendedWizardPanel {

	String fileSeparator = System.getProperty("file.separator");
	ResourceBundle rscBundleInstall = ResourceBundle.getBundle("InstallResource");
	/** public field to store user name */
	public TextField txtUserName ;
	/** public field to store company name */
	public TextField txtCompanyName;
	/**
	 * Upper limit for both fields, enforced by the key listener and by truncation in the text
	 * listener.
	 */
	static final int maxCharacters = 255;
	private AWTWizardUI awtWizUICustomerInfo = null;

	/**
	* build() is calledwhen the class is just created by the wizard builder
	* use this space as an opportunity to request services at build-time
	*/
	public void build(WizardBuilderSupport support) {
		try {
			// The inner listener classes are registered with the builder so they are packaged with
			// the installer.
			support.putClass("com.ixvedor.wizard.WizPanelGetCustomerInfo$CustomTextListener");
			support.putClass("com.ixvedor.wizard.WizPanelGetCustomerInfo$CustomKeyListener");
		}
		catch (IOException ioProb) {	ioProb.printStackTrace();	}

	}
	
	/**
	* This is a hook to create the user interface of the bean at runtime.
	* You shouldn't have to override this method as it will be defined by the Wizard builder.
	* It is called after the bean is instantiated and displayed in the UI.
	*/
	public void createUI(WizardBeanEvent event) {
		super.createUI(event);
	}

	/** This method is used to return the User name and Company name from the Registry.
	* @param keyVal <b>String</b> value that specifies the key that should be 
	* 							  returned from the registry.
	* @return <b>String</b> value for the specified key or <b>null</b> if not found.
	 */
	protected String getWinRegVal(String keyVal) {
		try {
			WizardServices wizServices =
				getWizard().getServices();
			Win32RegistryService regService =
				(Win32RegistryService) wizServices.getService(
					"win32RegistryService");
		
			String keyName = 
				"SOFTWARE"+fileSeparator+"Microsoft"+fileSeparator+"Windows NT" +
				fileSeparator+"CurrentVersion";
			String data =
				regService.getStringValue(4,keyName, keyVal, false);
		
			// An empty registry value is reported as null, like a missing one.
			if (data != null && data.length() > 0){
				return(data);
			}
		}
		catch (ServiceException se) {
			// the service was not available
		}
		return(null);
	}


	/** This method is used to check the text field empty or not
	* The method take the string param text field data.
    * It checks whether the data is empty or not. Returns false if not empty.
	* @return    <b>boolean</b> value 
	*   		 true - if its empty</br>
	*            false - if its not empty</br>	
     */	
	protected boolean isEmpty(TextField txtData) {
		String strText = txtData.getText();
		if (strText == null || strText.trim().equals("") ) return true;
		return false;
	}
	
	
	
	/**
	* Initialize the look of the GUI item</br>
	* This will be called only once for a wizard panel lifetime
	* The set up of GUI components should be done here
	*/
	/* GUI creation and initialization */
	public void initialize() {
		super.initialize();

		/*Creation of the upper message panel.*/
		InsetsPanel insPanelPane1 = new InsetsPanel();
		insPanelPane1.setInsets(new Insets(0,0,10,10));
		
		Panel panelPane2;
		
		FlowLabel flblMessage;
		panelPane2 = new Panel(new ColumnLayout(5));
		panelPane2.setBackground(SystemColor.control);
		panelPane2.setForeground(SystemColor.controlText);
		flblMessage = new FlowLabel(rscBundleInstall.getString("queryUserInfo"));
		insPanelPane1.add(flblMessage);				
		
		ColumnConstraints colConstContainer = new ColumnConstraints(1,2);
		
		flblMessage = new FlowLabel(rscBundleInstall.getString("captionUserName"));
		panelPane2.add(flblMessage,colConstContainer);
		txtUserName = new TextField(getWinRegVal("RegisteredOwner"));
		txtUserName.addTextListener(new CustomTextListener());
		txtUserName.addKeyListener(new CustomKeyListener(maxCharacters));
		panelPane2.add(txtUserName,colConstContainer);
		
		flblMessage = new FlowLabel(rscBundleInstall.getString("captionCompany"));
		panelPane2.add(flblMessage,colConstContainer);
		txtCompanyName = new TextField(getWinRegVal("RegisteredOrganization"));
		txtCompanyName.addTextListener(new CustomTextListener());
		txtCompanyName.addKeyListener(new CustomKeyListener(maxCharacters));
		panelPane2.add(txtCompanyName,colConstContainer);
		
		/*******************************Layout of the content pane.*************************************/
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(insPanelPane1,BorderLayout.NORTH);
		getContentPane().add(panelPane2,BorderLayout.CENTER);
	}

	/** the entered() method is called when we enter this panel 
	* @param event   the event object </br>	
	* @return true - if the panel can be entered
	*		  false - if the panel cannot be entered
	 */
	public boolean entered(WizardBeanEvent event) {
		//get the UI from the wizard
		if ( event.getUserInterface() instanceof AWTWizardUI ){
			awtWizUICustomerInfo = (AWTWizardUI)event.getUserInterface();
		}
		
		/*Disable Next until both fields are filled in.*/ 				
		if (isEmpty(txtUserName) || isEmpty(txtCompanyName)) {
			// Next stays disabled until both fields are non-blank; the text listener re-enables
			// it.
			awtWizUICustomerInfo.getNavigationController().next().setEnabled(false);	
		}
		txtUserName.requestFocus();
		return true;
	}

	public void exited(WizardBeanEvent event) {
		// Values are trimmed and published as system properties for later beans when the panel is
		// left.
		System.setProperty("REG_OWNER",txtUserName.getText().trim());
		System.setProperty("REG_ORGANIZATION",txtCompanyName.getText().trim());
	}

	class CustomTextListener implements TextListener {
		
		public void textValueChanged(TextEvent textEvent) {
			String strTxtForUser = "";
			String strTxtForCompany = "";
			// Truncation to maxCharacters only happens while both fields are non-blank.
			if (!isEmpty(txtUserName) && !isEmpty(txtCompanyName)) {
				awtWizUICustomerInfo.getNavigationController().next().setEnabled(true);
				strTxtForUser = txtUserName.getText();
				strTxtForCompany = txtCompanyName.getText();		
				if (strTxtForUser.length() > maxCharacters ) {
					txtUserName.setText(strTxtForUser.substring(0,maxCharacters));
				}
				if (strTxtForCompany.length() > maxCharacters) {
					txtCompanyName.setText(strTxtForCompany.substring(0,maxCharacters));
				}
			}
			else {
				awtWizUICustomerInfo.getNavigationController().next().setEnabled(false);
			}
		}
		
	}
	
	/** 
	* <em>Description:</em> This class is to disable keys 
	*					from typing (after max characters)
	*					in text field
	* CustomKeyListener(maxCharacters) - constructor with 1 args max characters
	* keyTyped(KeyEvent evt) - Invoked when a key has been typed. This event occurs when a key 		
	*						   press is followed by a key release.
	* keyPressed(KeyEvent evt) - Invoked when a key has been pressed.
	* keyReleased(KeyEvent evt) - Invoked when a key has been released.
	*/  
	class CustomKeyListener implements KeyListener {
	   
		// no. of max characters
		int maxChars;
		
		/* constructor with 1 args max characters */
		public CustomKeyListener(int maxChars) {
			this.maxChars = maxChars;
		}
	
		public void keyTyped(KeyEvent keyEvent){
		}
	
		/*
		* keyPressed(KeyEvent evt) - Invoked when a key has been pressed.
		* @param keyEvent KeyEvent object for a key press on the text field
		*/
		public void keyPressed(KeyEvent keyEvent){
			//Once the limit is reached, only editing and navigation keys are allowed; text typed
			//over a selection replaces it, so the selection does not count.
			TextField txtSource = (TextField)keyEvent.getSource();
			if (txtSource.getText().length() - txtSource.getSelectedText().length() >= maxChars
				&& keyEvent.getKeyCode() != KeyEvent.VK_BACK_SPACE
				&& keyEvent.getKeyCode() != KeyEvent.VK_DELETE
				&& keyEvent.getKeyCode() != KeyEvent.VK_HOME
				&& keyEvent.getKeyCode() != KeyEvent.VK_RIGHT
				&& keyEvent.getKeyCode() != KeyEvent.VK_LEFT			
				&& keyEvent.getKeyCode() != KeyEvent.VK_END)  {
					// Consuming the event blocks the character once the field holds maxChars or
					// more; only backspace, Delete, Home, End and the arrow keys still pass.
					keyEvent.consume();
					Toolkit.getDefaultToolkit().beep();
			}
		}
	
		public void keyReleased(KeyEvent keyEvent){
		}
	}
		
}
