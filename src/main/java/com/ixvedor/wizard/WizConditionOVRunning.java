package com.ixvedor.wizard;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

//----------------------------------------------------------------------------
/*
 * Description of the class WizConditionOVRunning
 * 
 * //START_DESC 
 * Bean to determine whether OpenView is running in the machine.
 * //END_DESC
 * 
 */ 
 
public class WizConditionOVRunning extends WizardBeanCondition
{
	private String strFileSeparator   = System.getProperty("file.separator");
	private String strBinFolder;
	protected Vector vecLines;

	/**
	* Returns the display name of the bean
	*/
	public String defaultName() {
		return "OpenView Running Condition";
	}
		
	/**
	* Returns the description of the bean
	*/
	
	public String describe() {
		 if(getEvaluate()==1)
			return "OpenView must be Running";
		else 
			return "OpenView must not be Running";
	}
		
	/**
	* Evaluates the condition
	* return true if OpenView is running
	* return false otherwise or on error
	*/

	public boolean evaluateTrueCondition() {
         try{      
			// Relies on OV_MAIN_PATH having been set earlier by the OpenView existence check.
			strBinFolder = System.getProperty("OV_MAIN_PATH")+strFileSeparator+"bin";
			return isOVrunning();
		}	
		catch (Exception e){
			logEvent(this,"ERROR",e);
			return false;
		}
	}

	public boolean isOVrunning() throws IOException {
		
		Process p ;
		String cmd = "";
		BufferedReader stdin ;
		
		vecLines  = new Vector();
				
		String strWindow = "window";
		String strOSName = System.getProperty("os.name");
		String strStatusBat = strBinFolder+strFileSeparator+"tatskm.bat";
		
		boolean bWin = strWindow.regionMatches(true, 0, strOSName, 0, 6);
		
		if(bWin){//if the OS is Windows create a batch file to run the ovstatus command and out put is redirected to the file khcsutat.sxt. Error output is redirected to the file kcehcsut.sxt.
			File fileStatus = new File(strStatusBat);
			DataOutputStream dosOutFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileStatus)));
			// Both output streams are redirected into files in the bin folder so their size can be
			// checked after the process ends.
			dosOutFile.writeBytes("ovstatus.exe > \""+strBinFolder+strFileSeparator+"khcsutat.sxt\" 2> \""+strBinFolder+strFileSeparator+"kcehcsut.sxt\"");
			dosOutFile.close();
			cmd = "CMD /C \""+strBinFolder+strFileSeparator+"tatskm.bat\"";//Then run the batch file tatskm.bat
		}
		else{//If the OS is UNIX then simply we can run the ovstatus command.
			cmd = strBinFolder+strFileSeparator+"ovstatus";
		}
			
		p	= null;
		
		if(bWin){
			try {
				p = Runtime.getRuntime().exec(cmd);
				// Waiting is required on Windows so the output files are fully written before
				// their size is read.
				p.waitFor();
			}
			catch(InterruptedException ie){
				logEvent(this,"ERROR",ie);	
			}
		}
		else{
			// No wait here; reading stdin below blocks until the process closes its output.
			p = Runtime.getRuntime().exec(new String[] {cmd});
		}
		
		if(bWin){	
			try{//for the Windows OS
				// Fewer than five bytes of ovstatus output is treated as "not running"; the
				// temporary files and batch file are deleted on both paths.
				String strChkFile = strBinFolder+strFileSeparator+"khcsutat.sxt";
				String strChkFile2 = strBinFolder+strFileSeparator+"kcehcsut.sxt";
				FileService fServiceChecker = 
					(FileService)getWizardBean().getServices().getService("fileService");
					//Check the size of the file.
				if (fServiceChecker.getFileSize(strChkFile) < 5){
					//If the file is empty or contains less than five chars only. then the OpenView is not running.
					
					fServiceChecker.deleteFile(strChkFile);
					fServiceChecker.deleteFile(strChkFile2);
					fServiceChecker.deleteFile(strStatusBat);
					return false;
				}
				else{
					fServiceChecker.deleteFile(strChkFile);
					fServiceChecker.deleteFile(strChkFile2);
					fServiceChecker.deleteFile(strStatusBat);
					return true;
				}
			}
			catch (ServiceException se) {
				logEvent(this,"ERROR",se);
				return false;
			}
		}
		else{//for UNIX OS
			stdin = new BufferedReader(new InputStreamReader(p.getInputStream()));
			
			//Skip one line, then store the trimmed next line into the vector.
			while (stdin.readLine() != null) {
				// Each loop pass consumes two lines, keeping only the second one; a last line
				// without a second one adds nothing.
				String strData = stdin.readLine();
				if (strData != null)
					vecLines.addElement(strData.trim());
			}
			stdin.close();
	
			// More than two stored lines, i.e. about five or more output lines, means running.
			if (vecLines.size()>2){//if the vector size is greater than 2 then the OpenView is running.Otherwise not.
				return true;
			}
			else{
				return false;			
			}
		}

	}

}
