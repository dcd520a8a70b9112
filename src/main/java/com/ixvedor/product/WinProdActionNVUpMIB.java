/*
 * Loads or unloads a series of MIB files by running the loadmibv2 tool from the bin folder under
 * the NV_MAIN_PATH system property, once per entry of a list file in its snmp_mibs folder. Install
 * reads MibList and passes -load; uninstall reads MibList.nv and passes -unload. Both call
 * setFileNames first, because every path field is built there and is null until then. GetDataOf
 * fills the shared vecLines field, which each pass resets, and each tool run is awaited before the
 * next starts, so the list order is the processing order. Any IOException ends the pass, and
 * install or uninstall only logs it.
 */
package com.ixvedor.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

public class WinProdActionNVUpMIB extends ProductAction {

	/**
	 * Trimmed lines of the list file last read. GetDataOf appends to it, so callers replace it
	 * with an empty Vector before each read.
	 */
	protected Vector vecLines;
	private 	String strFolderMIB;
	private 	String strFolderBin;
	private 	String strFileMibOrder;
	private 	String strFileMibOrderNV;

	private 	String cmd = "";
	private 	String strCurrentLine=null;
	private 	String strFileSeparator = System.getProperty("file.separator");
	private 	String strFileMIBList = "MibList";
	private 	String strFileMIBListNV = "MibList.nv";

	public void setFileNames()
	{
		strFolderBin = System.getProperty("NV_MAIN_PATH") + strFileSeparator + "bin";
		strFolderMIB = System.getProperty("NV_MAIN_PATH") + strFileSeparator + "snmp_mibs";
		strFileMibOrder = strFolderMIB + strFileSeparator + strFileMIBList;
		strFileMibOrderNV = strFolderMIB + strFileSeparator + strFileMIBListNV;
	}

	public void install(ProductActionSupport support) throws ProductException
	{
    try
    {
	      setFileNames();
	      LoadMIB(support);
    }
    catch(Exception e)
    {
      // Errors are logged and not rethrown, so a missing list file or a failed launch does not
      // stop the rest of the installation.
      logEvent(this,"ERROR",e);
    }
	}

	public void uninstall(ProductActionSupport support) throws ProductException
	{
    try
    {
	      setFileNames();
	      UnLoadMIB(support);
    }
    catch(Exception e)
    {
      logEvent(this,"ERROR",e);
    }
	}

	public void LoadMIB(ProductActionSupport support) throws IOException
	{
	  	vecLines = new Vector();
		GetDataOf(strFileMibOrder);
		for (int iCounter = 0; iCounter < vecLines.size(); iCounter++)
		{
			strCurrentLine = (String)vecLines.elementAt(iCounter);
			// Entries whose trimmed text starts with # are skipped; each other entry becomes one
			// tool run.
			if (!strCurrentLine.startsWith("#"))
			{
				try
				{
					// Runs through "cmd /C"; the unload command below runs loadmibv2 directly. Each
					// argument is passed whole, so paths with spaces stay one argument.
					cmd = strFolderBin + strFileSeparator + "loadmibv2";
					support.getOperationState().setStatusDetail("Loading " + strFolderMIB + strFileSeparator + strCurrentLine);
					Process p = Runtime.getRuntime().exec(new String[] {"cmd", "/C", cmd, "-load", strFolderMIB + strFileSeparator + strCurrentLine});
					p.waitFor();
				}
				catch(InterruptedException IE)
				{
					// An interrupted wait is logged and the loop moves on to the next entry.
					support.getOperationState().setStatusDetail("ATVP Error: " + IE);
					logEvent(this,"ERROR",IE);
				}
			}
		}
	}

	public void UnLoadMIB(ProductActionSupport support) throws IOException
	{
   	vecLines = new Vector();
		GetDataOf(strFileMibOrderNV);
		for (int iCounter = 0; iCounter < vecLines.size(); iCounter++)
		{
			strCurrentLine = (String)vecLines.elementAt(iCounter);
			if (!strCurrentLine.startsWith("#"))
			{
				try
				{
					cmd = strFolderBin + strFileSeparator + "loadmibv2";
					support.getOperationState().setStatusDescription("Unloading " + strFolderMIB + strFileSeparator + strCurrentLine);
					Process p = Runtime.getRuntime().exec(new String[] {cmd, "-unload", strFolderMIB + strFileSeparator + strCurrentLine});
					p.waitFor();
				}
				catch(InterruptedException IE)
				{
					support.getOperationState().setStatusDetail("ATVP Error: " + IE);
					logEvent(this,"ERROR",IE);
				}
			}
		}
	}

	private void GetDataOf(String strFileNameToRead) throws IOException
	{
		// Reads until readLine returns null at end of file, then closes the stream. A missing file
		// throws FileNotFoundException to the caller.
		DataInputStream disFile2Read = new DataInputStream(new BufferedInputStream(new FileInputStream(strFileNameToRead)));
		for ( ; ; )
		{
			String strLine = disFile2Read.readLine();
			if (strLine == null)
			{
				disFile2Read.close();
				break;
			}
			vecLines.addElement(strLine.trim());
		}
	}
}
