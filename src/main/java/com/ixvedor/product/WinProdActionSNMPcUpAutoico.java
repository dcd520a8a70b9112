/*
 * Edits AUTOICO.TXT in the mibfiles folder under the SNMPC_PATH system property so that OIDs
 * listed in ATPICO.TXT map to new entries, and undoes those edits on uninstall. Install builds the
 * paths with getIcoFolder, backs up AUTOICO.TXT to AUTOICO.ATP or creates it if absent, and then
 * runs modifyAutoico. That method turns each oid=value line into a tab-separated line ending with
 * an executable name. A matching AUTOICO line is kept with a -- prefix and the new line goes just
 * before it; unmatched new lines go to the end, and ATPICO.TXT is then deleted. Uninstall drops
 * each line ending with that name and strips -- from the line after it.
 */
package com.ixvedor.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class WinProdActionSNMPcUpAutoico extends ProductAction
{
	private 	String strAutoicoFolder;
	private 	String strAutoIcoFile;
	private 	String strBackupFile;
	private 	String strATPICOListFile;
	private 	String strCurrentLine = null;
	private		String strLine = "";

	protected Vector vecLines;
	protected Vector vecVariableOID;
	protected Vector vecSwimLine;
	protected Vector vecOrigLines;

	public void install(ProductActionSupport support) throws ProductException
	{
    try
    {
      getIcoFolder();
      backupFile();
      modifyAutoico();
    }
    catch(Exception e)
    {
      logEvent(this,"ERROR",e);
    }
  }

	public void uninstall(ProductActionSupport support) throws ProductException
	{
    try
    {
      getIcoFolder();
      restoreBackup();
    }
    catch(Exception e)
    {
      logEvent(this,"ERROR",e);
    }
  }

	public void getIcoFolder() throws IOException
	{
		strAutoicoFolder = System.getProperty("SNMPC_PATH");
		strAutoIcoFile = strAutoicoFolder + "\\mibfiles" + "\\AUTOICO.TXT";
		strBackupFile = strAutoicoFolder + "\\mibfiles" + "\\AUTOICO.ATP";
		strATPICOListFile = strAutoicoFolder + "\\mibfiles" + "\\ATPICO.TXT";
 }

	public void backupFile() throws IOException
  {
    try
    {
      FileService fServiceBackup = (FileService)getService("fileService");
		  File fileAutoico = new File(strAutoIcoFile);

      if(fileAutoico.exists())
      {
		    fServiceBackup.copyFile(strAutoIcoFile, strBackupFile, true);
      }
      else
      {
        // When AUTOICO.TXT is absent no backup is made; the file is created so that modifyAutoico
        // has something to read.
        String [] strDataValue = {"","" };
        fServiceBackup.createAsciiFile(strAutoIcoFile, strDataValue);
      }
    }
    catch(Exception e)
    {
      logEvent(this,"ERROR",e);
    }
  }

	public void modifyAutoico() throws IOException
	{
		vecLines = new Vector();
		vecVariableOID = new Vector();
		vecSwimLine = new Vector();
		vecOrigLines = new Vector();
		String strSwimHolder = "";

		GetDataOf(strATPICOListFile, 1);

		// Each ATPICO line is "oid=value"; a line without "=", such as a blank one, is skipped.
		// Example: "1.3.6=x" becomes "1.3.6\tx\tSwimKick.exe".
		for(int ctr = 0; ctr < vecLines.size(); ctr++)
		{
			strCurrentLine = (String)vecLines.elementAt(ctr);
			int intIndex = strCurrentLine.indexOf("=");
			if(intIndex == -1)
			{
				continue;
			}
			vecVariableOID.addElement(strCurrentLine.substring(0, intIndex));
			strSwimHolder = strCurrentLine.substring(0, intIndex);
			strSwimHolder = strSwimHolder + "\t" + (strCurrentLine.substring(intIndex + 1,strCurrentLine.length()));
			strSwimHolder = strSwimHolder + "\t" + "SwimKick.exe";
			vecSwimLine.addElement(strSwimHolder);
		}

		// Selector 2 reads the current AUTOICO.TXT into vecOrigLines, as selector 1 above read
		// ATPICO.TXT into vecLines.
		GetDataOf(strAutoIcoFile, 2);

		String strCurrentOidLine = null;
		// For each AUTOICO line, the first remaining ATPICO OID equal to its first tab field wins.
		// Example: [1.3.6<tab>old] with 1.3.6=x becomes [new line for 1.3.6, --1.3.6<tab>old].
		// After the insert the outer index moves onto the commented line, whose field now starts
		// with -- and cannot match again.
		for(int intOidAutoicoIndex = 0;intOidAutoicoIndex < vecOrigLines.size();intOidAutoicoIndex++)
		{
			for(int intOidATPICOIndex = 0; intOidATPICOIndex < vecVariableOID.size(); intOidATPICOIndex++)
			{
				strCurrentOidLine = (String)vecOrigLines.elementAt(intOidAutoicoIndex);
				// Lines with no tab are left unchanged.
				int intOIDindex = strCurrentOidLine.indexOf("\t");

				if( intOIDindex != -1 )
				{
					String strOrigOID = strCurrentOidLine.substring(0,intOIDindex);
					String strCurrentVarOid = (String)vecVariableOID.elementAt(intOidATPICOIndex);
					strOrigOID = strOrigOID.trim();
					strCurrentVarOid = strCurrentVarOid.trim();

					if(strOrigOID.compareTo(strCurrentVarOid) == 0)
					{
						String strTempLine = "--" + strCurrentOidLine;
						vecOrigLines.set(intOidAutoicoIndex,strTempLine);

						// To insert the associated SwimKick line before the commented-out oid
						vecOrigLines.insertElementAt(vecSwimLine.elementAt(intOidATPICOIndex), intOidAutoicoIndex);

						// To remove the oid already found in the AutoIco.txt
						vecVariableOID.removeElementAt(intOidATPICOIndex);
						vecSwimLine.removeElementAt(intOidATPICOIndex);
						intOidATPICOIndex--;
						break;
					}
				}
			}
		}

		File fileOldAutoico = new File(strAutoIcoFile);
		fileOldAutoico.delete();

		DataOutputStream dosNewAutoico = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strAutoIcoFile)));

		for(int ctr = 0; ctr < vecOrigLines.size(); ctr++)
		{
			dosNewAutoico.writeBytes((String)vecOrigLines.elementAt(ctr) + System.getProperty("line.separator"));
		}

		// OIDs not found in AUTOICO.TXT are appended after all original lines, in ATPICO order.
		for(int ctr = 0; ctr < vecSwimLine.size(); ctr++)
		{
			dosNewAutoico.writeBytes((String)vecSwimLine.elementAt(ctr) + System.getProperty("line.separator"));
		}

		dosNewAutoico.close();

		File fileOldATPICO = new File(strATPICOListFile);
		// With ATPICO.TXT gone, a second install throws at its read and leaves AUTOICO.TXT as it
		// is.
		fileOldATPICO.delete();
	}

	/**
	 * Rebuilds AUTOICO.TXT from its current lines rather than copying the backup back; the backup
	 * is only deleted.
	 */
	public void restoreBackup() throws IOException
	{
	  vecOrigLines = new Vector();
		GetDataOf(strAutoIcoFile, 2);

		String strSwimLine = null;
		for(int ctr = 0; ctr < vecOrigLines.size(); ctr++)
		{
			strCurrentLine = (String)vecOrigLines.elementAt(ctr);

			// To remove lines with "SwimKick.exe" in them
			int intIndexSwimLine = strCurrentLine.lastIndexOf("\t");

			if(intIndexSwimLine != -1)
			{
				strSwimLine = (strCurrentLine.substring(intIndexSwimLine + 1)).trim();

				if(strSwimLine.equals("SwimKick.exe"))
				{
					// To restore the oid which starts with "--" when uninstalling
					if(ctr == (vecOrigLines.size() - 1))
					{
						vecOrigLines.removeElementAt(ctr);
					}
					else
					{
						vecOrigLines.removeElementAt(ctr);

						strCurrentLine = (String)vecOrigLines.elementAt(ctr);
						if(strCurrentLine.startsWith("--"))
						{
							vecOrigLines.set(ctr,strCurrentLine.substring(2));
						}
						else
						{
							ctr--;
						}
					}
				}
			}
		}

		File fileOldAutoico = new File(strAutoIcoFile);
		fileOldAutoico.delete();

		File fileOldBackup = new File(strBackupFile);
		// The backup is deleted even if none was made, in which case File.delete returns false.
		fileOldBackup.delete();

		DataOutputStream dosNewAutoico = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strAutoIcoFile)));

		for(int ctr = 0; ctr < vecOrigLines.size(); ctr++)
		{
			dosNewAutoico.writeBytes((String)vecOrigLines.elementAt(ctr) + System.getProperty("line.separator"));
		}
		dosNewAutoico.close();
 	}

	/**
	 * Selector 1 appends trimmed lines to vecLines and selector 2 to vecOrigLines; any other value
	 * reads the file and keeps nothing. The chosen vector must be created beforehand.
	 */
	private void GetDataOf(String strFileNameToRead, int intStoreTo) throws IOException
	{
		DataInputStream disFile2Read = new DataInputStream(new BufferedInputStream(new FileInputStream(strFileNameToRead)));
		for ( ; ; )
		{
			strLine = disFile2Read.readLine();

			if (strLine == null)
			{
				disFile2Read.close();
				break;
			}

			if(intStoreTo == 1)
			{
				vecLines.addElement(strLine.trim());
			}
			else if(intStoreTo == 2)
			{
				vecOrigLines.addElement(strLine.trim());
			}
		}
	}
}
