/*
 * Appends extra lines to two OID mapping files, c\oid_to_sym and oid_to_type, in the folder named
 * by the NV_OID2SYM_FILE system property, and on uninstall cuts a marked block out again. Install
 * copies each existing original to a .ATP backup, appends the whole content of the matching ATV_
 * file to the original, and deletes that ATV_ file. Uninstall removes the first block from the
 * start marker line through the end marker line, deletes the backup and rewrites the file; the
 * backup is never copied back. setFileNames must run first, and it fills the path fields only when
 * os.name begins with window, ignoring case.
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

public class WinProdActionNVUpOID extends ProductAction
{
	/**
	 * Lines of the ATV_ file being merged, while vecOrigLines holds the target file's lines; each
	 * call refills both.
	 */
	protected Vector vecLines;
	protected Vector vecOrigLines;
	private 	String strFileNameSym;
	private 	String strFileNameType;
	private 	String strOidToFolder;
	private 	String strFileBackSym;
	private 	String strFileBackType;
	private 	String strFileATPOIDSym;
	private 	String strFileATPOIDType;

	public void setFileNames()
	{
		String win = "window";				// need to establish the OSname
		String osName = System.getProperty("os.name");
		// regionMatches compares the first six characters case-insensitively, so an os.name of
		// Windows 10 matches. A name shorter than six characters gives false.
		boolean bWin  = win.regionMatches(true,0, osName, 0, 6);
		strOidToFolder = System.getProperty("NV_OID2SYM_FILE");

		if( bWin )		// for Windows
		{
			// These two are relative names starting with a backslash and are joined to
			// strOidToFolder by plain concatenation; the backup and ATV_ paths are already
			// complete.
			strFileNameSym = "\\c\\oid_to_sym";
			strFileNameType = "\\oid_to_type";
			strFileBackSym = strOidToFolder + "\\c\\oid_to_sym.ATP";
			strFileBackType = strOidToFolder + "\\oid_to_type.ATP";
			strFileATPOIDSym = strOidToFolder + "\\c\\ATV_oid_to_sym";
			strFileATPOIDType = strOidToFolder + "\\ATV_oid_to_type";
		}
	}

	public void install(ProductActionSupport support) throws ProductException
	{
	  try
	  {
	    setFileNames();
	    // The backup has to be taken before modifyOid rewrites the originals.
	    backupFile();
	    modifyOid(strFileNameSym,strFileATPOIDSym);
	    modifyOid(strFileNameType,strFileATPOIDType);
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
	    setFileNames();
	    restoreBackup(strFileNameSym, strFileBackSym);
	    restoreBackup(strFileNameType, strFileBackType);
	  }
	  catch(Exception e)
	  {
	    logEvent(this,"ERROR",e);
	  }
	}

	public void backupFile() throws IOException
	{
		try
		{
			FileService fServiceBackup = (FileService)getServices().getService("fileService");
			File fileSourceSym = new File(strOidToFolder + strFileNameSym);
			File fileSourceType = new File(strOidToFolder + strFileNameType);

			if(fileSourceSym.exists())
				fServiceBackup.copyFile(strOidToFolder + strFileNameSym, strFileBackSym, true);

			if(fileSourceType.exists())
				fServiceBackup.copyFile(strOidToFolder + strFileNameType, strFileBackType, true);

		}
		catch(Exception e)
		{
			logEvent(this,"ERROR",e);
		}
	}

	public void modifyOid(String strFileSymType, String strFileATPOIDSymType) throws IOException
	{
		vecLines = new Vector();
		vecOrigLines = new Vector();
		String strOidToXXX = strOidToFolder + strFileSymType;

		// The ATV_ file is read first, so if it is missing the FileNotFoundException ends the
		// install before the original is deleted. The second modifyOid call is then skipped too.
		GetDataOf(strFileATPOIDSymType, vecLines);
		GetDataOf(strOidToXXX, vecOrigLines);

		File fileOldOidToXXX = new File(strOidToXXX);
		fileOldOidToXXX.delete();

		// The rewritten file is the original lines followed by the new ones, each trimmed and
		// ended with line.separator. Three original lines and two new ones give five.
		DataOutputStream dosOutFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strOidToXXX)));

		for (int iCounter = 0; iCounter < vecOrigLines.size(); iCounter++)
		{
			dosOutFile.writeBytes((String)vecOrigLines.elementAt(iCounter) + System.getProperty("line.separator"));
		}
		for (int iCounter = 0; iCounter < vecLines.size(); iCounter++)
		{
			dosOutFile.writeBytes((String)vecLines.elementAt(iCounter) + System.getProperty("line.separator"));
		}
		dosOutFile.close();

		File fileOldAtpOid = new File(strFileATPOIDSymType);
		// With the ATV_ file removed, a second install finds nothing to read and appends nothing
		// twice.
		fileOldAtpOid.delete();
 	}

	public void restoreBackup(String strFileNameSymType, String strFileBackupSymType) throws IOException
	{
	  vecOrigLines = new Vector();
		String strOidSymType = strOidToFolder + strFileNameSymType;
		GetDataOf(strOidSymType, vecOrigLines);

		String strCurrentLine = null;
		String strNextLine = null;
		int iCounter = 0;

		for(iCounter = 0; iCounter < vecOrigLines.size(); iCounter++)
		{
    		strCurrentLine = (String)vecOrigLines.elementAt(iCounter);
			// Lines were trimmed on read, so the markers must match exactly apart from surrounding
			// spaces. Only the first block is removed, because of the break.
			if( strCurrentLine.equals("# Allied Telesis Start") )
			{
             	int iIndex = iCounter;
             	strNextLine = (String)vecOrigLines.elementAt(iIndex+1);
				// For [a, start, x, y, end, b] this loop removes x and y, then the end and start
				// markers go, leaving [a, b]. An end marker must follow; if none does, elementAt
				// runs past the end and throws before the file is deleted.
				while( !strNextLine.equals("# Allied Telesis End") )
				{
             		vecOrigLines.removeElementAt(iIndex+1);
					strNextLine = (String)vecOrigLines.elementAt(iIndex+1);
				}
				vecOrigLines.removeElementAt(iIndex+1);
				vecOrigLines.removeElementAt(iCounter);
				break;
			}
		}

		File fileOldOid = new File(strOidSymType);
		fileOldOid.delete();

		File fileOldBackup = new File(strFileBackupSymType);
		fileOldBackup.delete();

		DataOutputStream dosOutFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strOidSymType)));

		for (int iCounter1 = 0; iCounter1 < vecOrigLines.size(); iCounter1++)
		{
			dosOutFile.writeBytes((String)vecOrigLines.elementAt(iCounter1) + System.getProperty("line.separator"));
		}
		dosOutFile.close();
 	}

	private void GetDataOf(String strFileNameToRead, Vector vecStoreTo) throws IOException
	{
		DataInputStream disFile2Read = new DataInputStream(new BufferedInputStream(new FileInputStream(strFileNameToRead)));
		for ( ; ; )
		{
			String strLine = disFile2Read.readLine();
			if (strLine == null)
			{
				disFile2Read.close();
				break;
			}
			vecStoreTo.addElement(strLine.trim());
		}
	}
}
