/*
 * Deletes the current user's ini file under the install location of the newest registered instance
 * of a fixed feature UID. The registry service supplies the newest instance number, then the
 * software object for that instance, then its install location. The path is built from the install
 * location, swimview and user.name plus .ini, and the file is removed if it exists. Registry
 * failures are logged and leave the file in place.
 */
package com.ixvedor.wizard;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.file.FileService;

import java.io.File;

public class WizActionUnSetUserIni extends WizardAction{

	private String strFileSeparator = System.getProperty("file.separator");
	/**
	 * Fixed feature UID; its registered install location anchors the ini path.
	 */
	private String uid = "FeatureATViewPlusApplicationV22AlliedTelesyn";	
   	private String strUserName = System.getProperty("user.name");
   	private String strFileName = "";

	public void execute(WizardBeanEvent evnt){
		SoftwareObjectKey sok = new SoftwareObjectKey();
		sok.setUID(uid);
		SoftwareObject ATVProduct = null;
		int productInstance = 0;
		
		try{
			// get the install location Vanguard\swimview\[username].ini
			RegistryService regserv = (RegistryService) getService("registryService");
			
			productInstance = regserv.getNewestInstance(sok);
			// A negative instance number means no instance is registered, and that case only logs
			// an error.
			if (productInstance >= 0){
				sok.setInstance(productInstance);
				ATVProduct = regserv.getSoftwareObject(sok);
				if (ATVProduct != null) {
					strFileName = ATVProduct.getInstallLocation();
					// construct file to remove
					strFileName = strFileName+strFileSeparator+"swimview"+strFileSeparator+strUserName+".ini";

				    try{ 
						// remove here
						FileService fServiceCleaner = (FileService)getService("fileService");
				        File fileUserIni = new File(strFileName);
						// Only an existing file is deleted. Any exception in this block is logged
						// and does not stop the action.
						if(fileUserIni.exists()){
							fileUserIni.delete();
							}
				    }catch(Exception e){
					  logEvent(this, "ERROR", e);
				    }
				}
			}else{
				logEvent(this, "ERROR", "Error occured getting RegistryService. vpd.properties was modified");
			}
		}catch(ServiceException se) {
			WizardLog wLog = getWizard().getWizardLog();
			// Logs only when the wizard log is enabled and ERROR events are logged for this bean.
			// The exception data is added when stack traces are requested.
			if (wLog.isLogOutputEnabled() && this.isEventLogged("ERROR")) {
				logEvent(this, "ERROR", "Error occured getting RegistryService.");
				if (wLog.getLogExceptionStackTraces())
					logEvent(this, "ERROR", se.getData());
			}
		}		
	}
}
