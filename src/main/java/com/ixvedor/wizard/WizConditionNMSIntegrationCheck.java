/*
 * Wizard condition that reports whether the integration feature selected by ToCheck is registered.
 * evaluateTrueCondition compares ToCheck with three names, ignoring case, and maps the match to a
 * fixed feature UID. It then asks the registry service for software objects under that UID; an
 * unknown name yields false. build declares the registry service as required so that the run-time
 * lookup can find it.
 */
package com.ixvedor.wizard;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class WizConditionNMSIntegrationCheck extends WizardBeanCondition{
	/**
	 * Accepted values are SNMP, the default, NetView and HPOV, in any case.
	 */
	private String ToCheck = "SNMP";
	public String getToCheck(){return ToCheck;}
	public void setToCheck(String toCheck){ToCheck = toCheck;}	
	
	
	public void build(WizardBuilderSupport support){
		support.putRequiredService("registryService"); 
	}
	
	public String defaultName(){
		return "NMS Integrated Condition";
	}
	public String describe(){
		String strMessage = "NMS Integration ";
		// When getEvaluate returns 2 the text reads NMS Integration do not Exist.; any other value
		// gives NMS Integration Exist.
		if(getEvaluate() == 2){
			strMessage = strMessage + "do not ";
		}
		strMessage = strMessage + "Exist.";
		return strMessage;
	}
	/**
	 * Tests run in order and the first match returns, so each call queries at most one UID.
	 */
	public synchronized boolean evaluateTrueCondition(){
		if(ToCheck.equalsIgnoreCase("SNMP") ){
			return isInstalled("FeatureSNMPcIntegrationV31AlliedTelesyn");
		}

		if(ToCheck.equalsIgnoreCase("NetView") ){
			return isInstalled("FeatureNetViewIntegrationV31AlliedTelesyn");
		}

		if(ToCheck.equalsIgnoreCase("HPOV") ){
			return isInstalled("FeatureOpenViewIntegrationV31AlliedTelesyn");
		}
		return false;
	}

	private boolean isInstalled(String strKeyUID) {
		boolean boolExistKey = false;
	
    	boolExistKey = checkVersionKey(strKeyUID);
	    if(boolExistKey == true) {
	       return true;
	    }
        return false;
    }

	/**
	 * Reaches the services through the owning wizard bean. Returns true when any software object
	 * exists for strUID. Returns false when none exists, or on a ServiceException, which is
	 * logged.
	 */
	private boolean checkVersionKey(String strUID) {
        int intInstanceCount = 0;
		boolean boolReturnValue = false;
		try {
	       	WizardServices wizServicesUID = getWizardBean().getWizard().getServices();
	       	RegistryService regServiceUID = (RegistryService)wizServicesUID.getService("registryService");
       		SoftwareObject[] softObjChkUID = regServiceUID.getSoftwareObjects(strUID);

			intInstanceCount = softObjChkUID.length;
        	if (intInstanceCount > 0){
        		boolReturnValue = true;
        	}
        }catch(ServiceException se){
		    logEvent(this, "ERROR", "Can not use RegistryService: " + se.toString());
        }
        return boolReturnValue;
    }
}
