/*
 * Stops the installer when an earlier release of the application or its documentation is already
 * registered. execute first probes the six application UIDs in order. Only if none is found does
 * it probe the six documentation UIDs. Each probe asks the wizard's registry service for software
 * objects under one UID. Both probes write the version label of the UID they are testing into the
 * shared field strVersionToDisplay, so after a hit it names the release that was found. execute
 * uses that label to pick the error text and then exits; when nothing is found it returns and the
 * wizard goes on.
 */
package com.ixvedor.wizard;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class WizActionChkATVPExist extends WizardAction {
    ResourceBundle rscBundleInstall = ResourceBundle.getBundle("InstallResource");
    ResourceBundle rscBundleError = ResourceBundle.getBundle("ErrorResource");
    /**
     * Written by ATVAppInstalledCheck and ATVDocInstalledCheck before each probe. It names a found
     * release only after a probe has returned true.
     */
    String strVersionToDisplay = "";
    /**
     * Declares the registry service as required at build time, because checkVersionKey looks it up
     * under the same name at run time.
     */
    public void build(WizardBuilderSupport support) {
        support.putRequiredService("registryService");
    }


    public void execute(WizardBeanEvent event) {
        boolean boolATVAppInstalled = false;
        boolean boolATVDocInstalled = false;

        boolATVAppInstalled = ATVAppInstalledCheck();

        // The documentation probe runs only when no application was found, so an application hit
        // keeps its own version label.
        if(boolATVAppInstalled == false) {
       		// look to see if the doc is installed
       		boolATVDocInstalled = ATVDocInstalledCheck();
        }
		    Object[] options = { rscBundleInstall.getString("ok") };
		    // When both flags are false the label is left at V3.0 from the last failed probe, but
		    // this block is skipped and the label is never shown.
		    if (boolATVAppInstalled | boolATVDocInstalled) {
				// Each label the probes can set has its own message key, e.g. V2.2 selects
				// ver22exist. Only one of these six tests can match.
				if (strVersionToDisplay.equals("V2.0")) {
				    JOptionPane.showOptionDialog(null,
				    	rscBundleError.getString("ver20exist"),
						rscBundleInstall.getString("frameName"),
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE,
						null,
						options,
						options[0]);
				}
				if (strVersionToDisplay.equals("V2.1")) {
				    JOptionPane.showOptionDialog(null,
				    	rscBundleError.getString("ver21exist"),
						rscBundleInstall.getString("frameName"),
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE,
						null,
						options,
						options[0]);
		        }
				if (strVersionToDisplay.equals("V2.2")) {
				    JOptionPane.showOptionDialog(null,
				    	rscBundleError.getString("ver22exist"),
						rscBundleInstall.getString("frameName"),
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE,
						null,
						options,
						options[0]);
		        }
				if (strVersionToDisplay.equals("V2.3")) {
				    JOptionPane.showOptionDialog(null,
				    	rscBundleError.getString("ver23exist"),
						rscBundleInstall.getString("frameName"),
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE,
						null,
						options,
						options[0]);
	     	    }
				if (strVersionToDisplay.equals("V2.4")) {
				    JOptionPane.showOptionDialog(null,
				    	rscBundleError.getString("ver24exist"),
						rscBundleInstall.getString("frameName"),
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE,
						null,
						options,
						options[0]);
			    }
				if (strVersionToDisplay.equals("V3.0")) {
				    JOptionPane.showOptionDialog(null,
				    	rscBundleError.getString("ver30exist"),
						rscBundleInstall.getString("frameName"),
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE,
						null,
						options,
						options[0]);
				}
			    // showOptionDialog is modal, so the process ends only after the user presses OK.
			    System.exit(0);
		    }
	}

    /**
     * Walks the application UIDs from index 0 to 5 and stops at the first one with a registered
     * instance. The loop index picks the label, so keyUID and the switch must stay in the same
     * order. Example: a hit at index 3 leaves strVersionToDisplay as V2.3 and returns true.
     */
    private boolean ATVAppInstalledCheck() {
    	// this is using UID, not
    	// user messages
		String[] keyUID = new String[] {"49cbc6318cb248cfceaa372fd2623612"
		, "ProductATViewPlusApplicationV21AlliedTelesyn"
		, "ProductATViewPlusApplicationV22AlliedTelesyn"
		, "ProductATViewPlusApplicationV23AlliedTelesyn"
		, "ProductATViewPlusApplicationV24AlliedTelesyn"
		, "ProductATViewPlusApplicationV30AlliedTelesyn"};
		boolean boolExistKey = false;
		int ctr = 0;
        for(ctr = 0;ctr < keyUID.length ;ctr++)
        {
			// which version is being checked?
			switch (ctr) {
				case 0:
 					strVersionToDisplay = "V2.0";
 					break;
				case 1:
 					strVersionToDisplay = "V2.1";
	 				break;
				case 2:
 					strVersionToDisplay = "V2.2";
 					break;
				case 3:
 					strVersionToDisplay = "V2.3";
 					break;
				case 4:
 					strVersionToDisplay = "V2.4";
 					break;
				case 5:
 					strVersionToDisplay = "V3.0";
 					break;
				default:
					// don't do anything
					break;
			}
			
        	boolExistKey = checkVersionKey(keyUID[ctr]);
        	if (boolExistKey == true) {
        		break;
        	}
        }
  
        return boolExistKey;
    }

    /**
     * Same scan and index-to-label mapping as ATVAppInstalledCheck, over the documentation UIDs.
     * It returns false after all six miss.
     */
    private boolean ATVDocInstalledCheck() {
    	// this is using UID, not
    	// user messages
		String[] keyUID = new String[] {"409e51630f0592bed37ba7444e8dbd13"
		, "ProductATViewPlusDocumentationV21AlliedTelesyn"
		, "ProductATViewPlusDocumentationV22AlliedTelesyn"
		, "ProductATViewPlusDocumentationV23AlliedTelesyn"
		, "ProductATViewPlusDocumentationV24AlliedTelesyn"
		, "ProductATViewPlusDocumentationV30AlliedTelesyn"};
		boolean boolExistKey = false;
		int ctr = 0;

        for(ctr = 0;ctr < keyUID.length ;ctr++)
        {
			// which version is being checked?
			switch (ctr) {
				case 0:
    				strVersionToDisplay = "V2.0";
     				break;
				case 1:
     				strVersionToDisplay = "V2.1";
	 				break;
				case 2:
     				strVersionToDisplay = "V2.2";
     				break;
				case 3:
     				strVersionToDisplay = "V2.3";
     				break;
				case 4:
     				strVersionToDisplay = "V2.4";
     				break;
				case 5:
     				strVersionToDisplay = "V3.0";
     				break;
				default:
					// don't do anything
					break;
			}
			
        	boolExistKey = checkVersionKey(keyUID[ctr]);
        	if (boolExistKey == true) {
        		break;
        	}
        }
        return boolExistKey;
    }

    /**
     * Returns true when the registry holds at least one software object for strUID. A
     * ServiceException is logged and yields false, so an unavailable registry service reads as not
     * installed.
     */
    private boolean checkVersionKey(String strUID) {
        int intInstanceCount = 0;
		boolean boolReturnValue = false;
		try {
	       	WizardServices wizServicesUID = getWizard().getServices();
	       	RegistryService regServiceUID = (RegistryService)wizServicesUID.getService("registryService");
       		SoftwareObject[] softObjChkUID = regServiceUID.getSoftwareObjects(strUID);

			intInstanceCount = softObjChkUID.length;
        	if (intInstanceCount > 0){ 
        		boolReturnValue = true; 
        	}else{
        		boolReturnValue = false; 
        	}    		
        }catch(ServiceException se){
		    logEvent(this, "ERROR", "Can not use RegistryService: " + se.toString());
        }
        return boolReturnValue;
    }

}
