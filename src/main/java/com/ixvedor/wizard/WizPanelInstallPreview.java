package com.ixvedor.wizard;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.util.ResourceBundle;

/**
 * An InstallShield Preview Panel.
 */
public class WizPanelInstallPreview extends ExtendedWizardPanel {

	ResourceBundle rscBundleInstall = ResourceBundle.getBundle("InstallResource");
	String regValue;
	String fileSeparator = System.getProperty("file.separator");
	private TextDisplayComponent tdcTextArea;

	/**
	* build() is called when the class is created by the wizard builder
	* use this space as an opportunity to request services at build-time
	*/
	public void build(WizardBuilderSupport support) {
		//remove this call if you aren't using a service
		support.putRequiredService("productService");
	}

	/* GUI creation and initialization */
	/**
	 * overridden to supply a custom UI
	 */
	public void createUI(WizardBeanEvent event) {
	
		// The display component is created in initialize(), so its UI can only be built after
		// super.createUI.
		super.createUI(event);
	
		// create the component UI - this populates the summary with installation properties
		tdcTextArea.createComponentUI();
	}

	/*
	 * the initialize() method sets up the UI
	 */
	protected void initialize() {
		super.initialize();
		// getSummary is called here and again on every entry, because its content depends on
		// product choices made later.
		tdcTextArea = new TextDisplayComponent(getSummary(), false);
		tdcTextArea.setDisplayType(1);
		tdcTextArea.setShowBorder(true);
		getContentPane().add(tdcTextArea, "Center");
	}

	/*
	 * the panel is now visible so refresh the text
	 */
	public boolean entered(WizardBeanEvent event) {
		super.entered(event);
		// get current property values and update text
		tdcTextArea.setText(getSummary());
		return true;
	}

	/**
	 * returns summary string
	 */
	public String getSummary() {
		String win = "window";
		String osName = System.getProperty("os.name");
		boolean bWin = win.regionMatches(true, 0, osName, 0, 6);
			
		String summary = rscBundleInstall.getString("summaryStart") + "<br>";
		summary = summary + "<br><br>";
		summary = summary + rscBundleInstall.getString( "destinationFolder" ) + "<br>";
		summary = summary + resolveString("$P(absoluteInstallLocation)") + "<br>";
		// Side effect: every summary build publishes the install location as ATV_LOCATION.
		System.setProperty( "ATV_LOCATION", resolveString("$P(absoluteInstallLocation)") );
		if ( bWin) {
			summary = summary + "<br>";
			summary = summary +  rscBundleInstall.getString("programFolder") + "<br>";
			if ( evaluateTrueCondition("ATVAppReference_swimProduct") && evaluateTrueCondition("ATVDocReference_docuProduct")) {
				summary = summary + resolveString("$J(APP_FOLDER)") + "<br>";
			}
			else if ( evaluateTrueCondition("ATVAppReference_swimProduct")) {
				// evaluateValueCondition stores the registry "Folder" value in regValue, which is
				// read right after it returns true.
				if( evaluateValueCondition("AT-View Plus Documentation")){
					summary = summary + regValue+ "<br>";
					System.setProperty( "APP_FOLDER", regValue );
				}
				else{
					summary = summary + System.getProperty( "APP_FOLDER" ) + "<br>";
				}
			}
			else if ( evaluateTrueCondition("ATVDocReference_docuProduct")) {
				if( evaluateValueCondition("TcpPackages"+fileSeparator+"AT-View Plus 3.1")){
					summary = summary + regValue+ "<br>";
					System.setProperty( "APP_FOLDER", regValue );
				}
				else{
					summary = summary + System.getProperty( "APP_FOLDER" ) + "<br>";
				}
			}
		}
		summary = summary + "<br>";
		summary = summary + rscBundleInstall.getString( "features" ) + "<br>";
		if ( evaluateTrueCondition("ATVAppReference_swimProduct") && evaluateTrueCondition("ATVDocReference_docuProduct")) {
			summary = summary + rscBundleInstall.getString( "setupAppDocName" ) + "<br>";
		}
		else if ( evaluateTrueCondition("ATVAppReference_swimProduct") && !evaluateTrueCondition("ATVDocReference_docuProduct")) {
			summary = summary + rscBundleInstall.getString( "setupAppName" ) + "<br>";
		}
		else if ( !evaluateTrueCondition("ATVAppReference_swimProduct") && evaluateTrueCondition("ATVDocReference_docuProduct")) {
			summary = summary + rscBundleInstall.getString( "setupDocName" ) + "<br>";
		}
		if ( evaluateTrueCondition("SNMPcReference_ATSNMPc")) {
			summary = summary + rscBundleInstall.getString( "setupSNMPName" ) + "<br>";
		}
		
		if ( evaluateTrueCondition("OpenViewReference_ATHPOV")) {
			summary = summary + resolveString( "$P(OpenViewReference_OVFeature.displayName)" ) + "<br>";
		}
		
		if ( evaluateTrueCondition("NetViewReference_ATNetView")) {
			summary = summary + resolveString( "$P(NetViewReference_NVFeature.displayName)" ) + "<br>";
		}
		return summary;
	}
	
	/** This method is used to check whether the product bean will install
	* The method take the string param beanID
	* It checks whether the bean is Active or not
	* @return       <b>boolean</b> value 
	*               true - if the bean will install</br>
	*               false - if the bean wont install</br>	
	*/
	public boolean evaluateTrueCondition(String beanID) {
		Boolean isFeatureActive = null;
		try {
			ProductService prodServiceChecker =
				(ProductService)getServices().getService("productService");
			isFeatureActive = (Boolean)
				prodServiceChecker.getProductBeanProperty("/product.xml", beanID, "active");
			// Any ServiceException means the feature is treated as not installed.
			if (!isFeatureActive.booleanValue()) 	return false;		
			return true;
		}
		catch (ServiceException se) {
			// the service was not available
		}
		return false;
	}

	public boolean evaluateValueCondition(String myKey) {
		try{
			Win32RegistryService regService =
				(Win32RegistryService) getService( "win32RegistryService");
		
			String strKeyName = 
				"Software"+fileSeparator+"IxveDor"+fileSeparator+myKey;
		
			//Check whether the required registry key exists or not.			  
			boolean boolRegKeyExist = regService.keyExists (4, strKeyName);
			if (boolRegKeyExist) {
				//if the key exist then read the value of the key.
				regValue = regService.getStringValue(4, strKeyName, "Folder", false);
			}
			// regValue is only updated when the key exists; otherwise it keeps its previous value.
			return boolRegKeyExist;
		}
		catch( ServiceException se )
		{ 
			// the service was not available
		}
		return false;
	}

}
