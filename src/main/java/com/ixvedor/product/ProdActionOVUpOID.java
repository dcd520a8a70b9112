/*
 * Appends the lines of ATV_oid_to_sym and ATV_oid_to_type to the oid_to_sym and oid_to_type files
 * on install, and on uninstall removes the first marker-delimited block from them. Both install
 * and uninstall call setFileNames first, because every later path is held in fields it fills from
 * the os.name and OV_OID2SYM_FILE system properties. Each rewrite reads lines into the shared
 * vectors through GetDataOf, deletes the target, then writes the vectors back. Any exception stops
 * the remaining steps and is logged rather than thrown.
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

/** Updates the OpenView oid files, oid_to_sym and oid_to_type.
* The parent folder of the oid files is taken from the OV_OID2SYM_FILE property.
*
* If the oid_to_sym or oid_to_type files already exist, the files are
* saved as oid_to_sym.ATP or oid_to_type.ATP.
*
* New information comes from the files ATV_oid_to_sym and ATV_oid_to_type,
* whose contents are appended to oid_to_sym and oid_to_type.
*
* Uninstallation removes the marked block from the oid files and deletes
* the backup files.
*/

public class ProdActionOVUpOID extends ProductAction
{
   // Put Files into Vector
   protected Vector vecLines;
   /**
    * Lines of the file being rewritten, filled by GetDataOf in mode 2, while vecLines receives the
    * ATV lines in mode 1. Both are replaced with fresh vectors at the start of each rewrite, so no
    * lines carry over between the sym and type passes.
    */
   protected Vector vecOrigLines;

   private String strFileNameSym;
   private String strFileNameType;

   private String strOidToFolder;

   private String strFileBackupSym;
   private String strFileBackupType;

   private String strFileATPOIDSym;
   private String strFileATPOIDType;

   public void setFileNames()
   {
      // check if it will be unix or windows
      String win = "window";
      String osName = System.getProperty("os.name");

      // Compares "window" with the first six characters of os.name, ignoring case, so "Windows 10"
      // gives true. A name shorter than six characters gives false and is handled as Unix.
      boolean bWin = (win.regionMatches(true,0,osName,0,6));

      // will assume unix for everything but windows
      strOidToFolder = System.getProperty("OV_OID2SYM_FILE");

      // On Unix no separator is inserted, so OV_OID2SYM_FILE must already end with "/"; "/etc/ov/"
      // gives "/etc/ov/oid_to_sym". If the property is unset, every path begins with the text
      // "null".
      if (bWin)
      {
         strFileNameSym = "\\oid_to_sym";
         strFileNameType = "\\oid_to_type";
         strFileBackupSym = strOidToFolder + "\\oid_to_sym.ATP";
         strFileBackupType = strOidToFolder + "\\oid_to_type.ATP";
         strFileATPOIDSym = strOidToFolder + "\\ATV_oid_to_sym";
         strFileATPOIDType = strOidToFolder + "\\ATV_oid_to_type";
      }
      else
      {
         strFileNameSym = "oid_to_sym";
         strFileNameType = "oid_to_type";
         strFileBackupSym = strOidToFolder + "oid_to_sym.ATP";
         strFileBackupType = strOidToFolder + "oid_to_type.ATP";
         strFileATPOIDSym = strOidToFolder + "ATV_oid_to_sym";
         strFileATPOIDType = strOidToFolder + "ATV_oid_to_type";
      }
   }

   public void install(ProductActionSupport support)
     throws ProductException
   {
         try
         {
            setFileNames();
            // The backup is taken before either file is rewritten, so it holds the content from
            // before the append. A failure in the sym pass skips the type pass.
            backupFile();
            modifyOid(strFileNameSym, strFileATPOIDSym);
            modifyOid(strFileNameType, strFileATPOIDType);}
         catch (Exception e) {
            logEvent(this, "ERROR",
                     "Error found on install function --> " + e); }
   }

   public void uninstall(ProductActionSupport support)
     throws ProductException
   {
         try
         {
            setFileNames();
            restoreBackup(strFileNameSym, strFileBackupSym);
            restoreBackup(strFileNameType, strFileBackupType);
         }
         catch (Exception e)
         {
            logEvent(this, "ERROR",
                     "Error found on uninstall function --> " + e);
         }
   }

   public void backupFile() throws IOException
   {
      try{ FileService fileService = (FileService)getServices().getService("fileService");


      File fileSourceSym = new File(strOidToFolder + strFileNameSym);
      File fileSourceType = new File(strOidToFolder + strFileNameType);

      // Only files that already exist are copied, so a missing oid file leaves no backup. Errors
      // here are logged and install still goes on to modifyOid.
      if (fileSourceSym.exists())
      {
         fileService.copyFile(strOidToFolder + strFileNameSym, strFileBackupSym, true);
      }
      if (fileSourceType.exists())
      {
         fileService.copyFile(strOidToFolder + strFileNameType, strFileBackupType, true);}
      }
      catch (Exception e) { logEvent(this, "ERROR", e); }
   }

public void modifyOid(String strFileSymType, String strFileATPOIDSymType)
      throws IOException
   {
	   // Put Files into Vector
	   vecLines = new Vector();
	   vecOrigLines= new Vector();

      String strOidToXXX = strOidToFolder + strFileSymType;

      // Get the ATV oid file and the current oid file
      GetDataOf(strFileATPOIDSymType,1);
      // Both files are read before the delete below, so a missing ATV file throws
      // FileNotFoundException and leaves the current oid file unchanged; a second install run ends
      // this way, because the ATV file is deleted at the end.
      GetDataOf(strOidToXXX,2);

      // Delete the current oid_to_xxx
      File fileOldOidToXXX = new File(strOidToXXX);
      fileOldOidToXXX.delete();

      DataOutputStream dosOutFile =
      new DataOutputStream(
      new BufferedOutputStream(
      new FileOutputStream(strOidToXXX)));

      // Original lines go first and the ATV lines after, so the new entries end the file. Each
      // line was trimmed when read and gets the platform line separator, and writeBytes keeps only
      // the low eight bits of each char.
      for (int iCounter = 0; iCounter < vecOrigLines.size(); iCounter++)
      {
         dosOutFile.writeBytes((String)(vecOrigLines.elementAt(iCounter))
         + System.getProperty("line.separator"));
      }

      for (int iCounter = 0; iCounter < vecLines.size(); iCounter++)
      {
         dosOutFile.writeBytes((String)(vecLines.elementAt(iCounter))
         + System.getProperty("line.separator"));
      }

      dosOutFile.close();

      // clean up ATV_oid_xxx file
      File fileOldAtpOid = new File(strFileATPOIDSymType);
      fileOldAtpOid.delete();
   }

   public void restoreBackup(String strFileNameSymType, String strFileBackupSymType)
      throws IOException {

	   // Put Files into Vector
      vecOrigLines= new Vector();
      String strOidSymType = strOidToFolder + strFileNameSymType;

      GetDataOf(strOidSymType,2);
      String strCurrentLine = null;
      String strNextLine = null;

      // Remove the data between the start and end marker lines,
      // including the marker lines
      for (int iCounter= 0; iCounter < vecOrigLines.size(); )
      {
         strCurrentLine = (String)vecOrigLines.elementAt(iCounter);

         // Only the first block is removed, and its marker lines must come from the ATV content,
         // since modifyOid adds none. Example: [A, start, x, end, B] removes x, then the end
         // marker at index 2, then the start marker, leaving [A, B].
         if (strCurrentLine.equals("# Allied Telesis Start"))
         {
            int iIndex = iCounter;
            strNextLine = (String)vecOrigLines.elementAt(iIndex + 1);

            // If no end marker follows, elementAt throws ArrayIndexOutOfBoundsException before any
            // file is deleted, and uninstall logs it.
            while(!strNextLine.equals("# Allied Telesis End"))
            {
               vecOrigLines.removeElementAt(iIndex + 1);
               strNextLine = (String)vecOrigLines.elementAt(iIndex + 1);
            }

            vecOrigLines.removeElementAt(iIndex + 1);
            vecOrigLines.removeElementAt(iCounter);
            break;
         }
         else
            iCounter++;
      }

      // Delete the current oid_to_xxx and backup
      File fileOldOid = new File(strOidSymType);
      fileOldOid.delete();

      // The backup is deleted rather than copied back, so the rewritten file is built only from
      // the lines left in vecOrigLines.
      File fileOldBackup = new File(strFileBackupSymType);
      fileOldBackup.delete();

      DataOutputStream dosOutFile =
         new DataOutputStream(
         new BufferedOutputStream(
         new FileOutputStream(strOidSymType)));

      for (int iCounter = 0; iCounter < vecOrigLines.size(); iCounter++)
      {
         dosOutFile.writeBytes((String)(vecOrigLines.elementAt(iCounter))
         + System.getProperty("line.separator"));
      }

      dosOutFile.close();
   }

   private void GetDataOf(String strFileNameToRead, int intStoreTo)
      throws IOException {

      DataInputStream disFile2Read =
      new DataInputStream(
      new BufferedInputStream(
      new FileInputStream(strFileNameToRead)));

      // DataInputStream.readLine maps each byte to one char and returns null at end of file. Any
      // intStoreTo other than 1 or 2 reads the whole file but stores nothing.
      while (true)
      {
         String strLine = disFile2Read.readLine();

         if (strLine == null)
            break;

         if (intStoreTo == 1) // vecLines
         {
            vecLines.addElement(strLine.trim() );
         }
         else if (intStoreTo == 2) // vecOrigLines
         {
            vecOrigLines.addElement(strLine.trim());
         }
      }

      disFile2Read.close();
   }
}
