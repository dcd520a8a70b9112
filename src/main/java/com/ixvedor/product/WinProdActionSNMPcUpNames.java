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

/**
 * This class configure the names.txt file for ICO applications as required for atpreview
 * to be shown in snmpc ICO menu to enable it to connect to AT-devices
 *
 */
public class WinProdActionSNMPcUpNames extends ProductAction
{

    private String strNamesFolder;
    private String strNamesFile;
    private String strBackupFile;
    private String strMibOrderFile;
    private String strNewOrderFile;
    private String strLine = "";
    private String strCurrentNamesLine = null;
    private String strCurrentMibOrderLine = null;
    protected Vector vecLines;
    protected Vector vecOrigLines;


    /**
    modifyNames() - append mibs for ICO apps in names.txt
    */
     public void install(ProductActionSupport context) throws ProductException
    {

        // Each step relies on the paths set by getIcoFolder(), and modifyNames() appends to
        // whatever backupFile() left in place, so this order must be kept.
        try
        {
            //get snmpc path from system properties
            getIcoFolder();
            //backup all current mibs in the names.txt file
            backupFile();
            //modify names.txt file to include dependant mibs
            modifyNames();
            //delete compiled mib files to ensure compile
            autoCompileMIB();

        }
        catch (Exception e)
        {
            // Any failure is only logged, so the product install carries on even if NAMES.TXT was
            // left half written.
            logEvent(this, "ERROR", e);
        }
    }

    /**
    restoreBackup() - remove the installed mibs from names.txt
    */
    public void uninstall(ProductActionSupport context) throws ProductException
    {
        try
        {
            getIcoFolder();
            restoreBackup();
            autoCompileMIB();
        }
        catch (Exception e)
        {
            logEvent(this, "ERROR", e);
        }
    }
    /**
    getIcoFolder() - build the paths of the files in the snmpc mibfiles directory
    */
     public void getIcoFolder() throws IOException
    {

            // SNMPC_PATH must be set beforehand; if it is missing every path below begins with the
            // text "null".
            strNamesFolder = System.getProperty("SNMPC_PATH");
            strNamesFile = strNamesFolder + "\\mibfiles" + "\\NAMES.TXT";
            strBackupFile = strNamesFolder + "\\mibfiles" + "\\NAMES.ATP";
            strMibOrderFile = strNamesFolder + "\\mibfiles" + "\\MIBORDER.TXT";
            strNewOrderFile = strNamesFolder + "\\mibfiles" + "\\ATPORDER.TXT";

      }

    /*
    backupFile() - creates a backup copy of the names.txt file
    */

    public void backupFile() throws IOException
    {
         try
         {

	        FileService fServiceBackup = (FileService)getService("fileService");

            File fileNames = new File(strNamesFile);

            if (fileNames.exists())
            {
                // The copy to NAMES.ATP is made only when NAMES.TXT exists; otherwise an ASCII
                // file is created from two empty strings so that GetDataOf() has something to
                // read.
                fServiceBackup.copyFile(strNamesFile, strBackupFile, true);
            }
            else
            {
                String[] strDataValue = {"", ""};
                fServiceBackup.createAsciiFile(strNamesFile, strDataValue);
            }

         }
        catch (Exception e)
        {
            logEvent(this, "ERROR", e);
        }
    }

    /*
    modifyNames() - modify names.txt to include atpreview dependant mibs
    */
    public void modifyNames() throws IOException
    {
        // Both vectors are rebuilt on every call, so GetDataOf() fills fresh lists rather than
        // adding to an earlier run's data.
        vecLines = new Vector();
        vecOrigLines = new Vector();

        //store all the atreview dependant mibs onto vecLines vector
        GetDataOf(strMibOrderFile, 2);

        //store all original mibs onto vecOrigLines vector
        GetDataOf(strNamesFile, 1);

        // remove similar mibs in vecLines before copying into names.txt
        for (int ctrNames = 0;ctrNames < vecOrigLines.size();ctrNames++)
        {
            // Lines are compared after trimming, and only the first match in vecLines is removed
            // for each original line, so a MIB listed twice in MIBORDER.TXT can survive once.
            for (int ctrMibOrder=0;ctrMibOrder < vecLines.size();ctrMibOrder++)
            {
         	    strCurrentNamesLine = (String) vecOrigLines.elementAt(ctrNames);
                strCurrentMibOrderLine = (String) vecLines.elementAt(ctrMibOrder);
                strCurrentNamesLine = strCurrentNamesLine.trim();
                strCurrentMibOrderLine = strCurrentMibOrderLine.trim();
                if (strCurrentMibOrderLine.compareTo(strCurrentNamesLine) == 0)
                {
                    //remove duplication in the vecLines vector
                    vecLines.removeElementAt(ctrMibOrder);
                    // The break leaves the inner loop straight after the removal, so the shifted
                    // index is never read again.
                    break;
                }
            }
        }

        //delete original names file before updating it
        File fileOldNames = new File(strNamesFile);
	    // NAMES.TXT is deleted and rewritten from memory; if writing fails part way, the only copy
	    // left is NAMES.ATP.
	    fileOldNames.delete();

        //output vector data into names.txt
        DataOutputStream dosNamesFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strNamesFile)));

        for (int ctr = 0 ; ctr < vecOrigLines.size() ; ctr++)
        {
	        // writeBytes keeps only the low byte of each char, so non-ASCII names are not written
	        // faithfully.
	        dosNamesFile.writeBytes(((String) vecOrigLines.elementAt(ctr))+System.getProperty("line.separator"));
        }

        for (int ctr = 0 ; ctr < vecLines.size() ; ctr++)
        {
	        dosNamesFile.writeBytes(((String) vecLines.elementAt(ctr))+System.getProperty("line.separator"));
        }

        dosNamesFile.close();

        //create ATP order file for use during uninstall
        DataOutputStream dosNewOrderFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strNewOrderFile)));

        // ATPORDER.TXT lists only the MIBs this install added, which is what lets uninstall remove
        // them without touching the user's entries.
        for (int ctr = 0 ; ctr < vecLines.size() ; ctr++)
        {
	        dosNewOrderFile.writeBytes(((String) vecLines.elementAt(ctr))+System.getProperty("line.separator"));
        }

        dosNewOrderFile.close();

    }

    /*
    autoCompileMIB() - delete the compiled mib files so snmpc recompiles them
    */
    public void autoCompileMIB() throws IOException
    {
        //delete old data files to ensure snmpc can compile our mibs
        File fileOldDat = new File(strNamesFolder + "\\mibfiles" + "\\mib.dat");
        // A delete that fails or finds no file is ignored, so this is harmless when the compiled
        // files are already gone.
        fileOldDat.delete();

        File fileOldIdx = new File(strNamesFolder + "\\mibfiles" + "\\mib.idx");
        fileOldIdx.delete();

        File fileOldTrp = new File(strNamesFolder + "\\mibfiles" + "\\mib.trp");
        fileOldTrp.delete();

    }

/*
    restoreBackup() - remove the installed mibs from names.txt and delete the installer files
*/
    public void restoreBackup() throws IOException
    {

        // Uninstall reads ATPORDER.TXT, so it throws FileNotFoundException if install never got as
        // far as writing that file.
        vecLines = new Vector();
        vecOrigLines = new Vector();

        //get the mibs listed in ATPORDER.TXT
        GetDataOf(strNewOrderFile, 2);

        //get the current mibs in names.txt
        GetDataOf(strNamesFile, 1);

        //now remove the mibs listed in ATPORDER.txt from vecOrigLines
        for (int ctrMibOrder = 0;ctrMibOrder< vecLines.size();ctrMibOrder++)
        {
            for (int ctrNames = 0;ctrNames < vecOrigLines.size();ctrNames++)
            {
            	strCurrentNamesLine = (String)vecOrigLines.elementAt(ctrNames);
         	    strCurrentMibOrderLine = (String)vecLines.elementAt(ctrMibOrder);
                strCurrentNamesLine = strCurrentNamesLine.trim();
                strCurrentMibOrderLine = strCurrentMibOrderLine.trim();
                if (strCurrentMibOrderLine.equals(strCurrentNamesLine))
                {
                    // Only one matching line in NAMES.TXT is removed per ATPORDER entry, and the
                    // break keeps the removal from skipping over the next index.
                    vecOrigLines.removeElementAt(ctrNames);
                    break;
                }
            }
        }
        //now rewrite names.txt uninstalling the mibs
        File fileOldNames = new File(strNamesFile);
	    fileOldNames.delete();

        //output vector data into names.txt
        DataOutputStream dosNamesFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(strNamesFile)));

        for (int ctr = 0 ; ctr < vecOrigLines.size() ; ctr++)
        {
           dosNamesFile.writeBytes(((String) vecOrigLines.elementAt(ctr))+System.getProperty("line.separator"));
        }

        dosNamesFile.close();

       //delete the installed mib files from mibfiles folder
        String strOutMIB = "";

        for (int ctr = 0 ; ctr < vecLines.size() ; ctr++)
        {
	        // Each ATPORDER line is treated as a file name in the mibfiles folder, and that file
	        // is deleted.
	        strOutMIB = strNamesFolder + "\\mibfiles\\"+(String) vecLines.elementAt(ctr);
            File fileJunkMIB = new File(strOutMIB);

	        fileJunkMIB.delete();
        }


        //get rid of the ATPORDER.txt, NAMES.ATP and MIBORDER.txt files
        File oldMibOrder = new File(strNewOrderFile);
	    oldMibOrder.delete();

        // NAMES.ATP is only deleted, not copied back, so NAMES.TXT keeps any entries added after
        // install.
        File BackMibOrder = new File(strBackupFile);
	    BackMibOrder.delete();

        File theoldMibOrder = new File(strMibOrderFile);
	    theoldMibOrder.delete();

    }

    /*
    GetDataOf - store data within a file to a vector for later processing
    */
     private void GetDataOf(String strFileNameToRead, int intStoreTo) throws IOException
    {
            DataInputStream disFile2Read = new DataInputStream(new BufferedInputStream(new FileInputStream(strFileNameToRead)));
            while (true)
            {
                // DataInputStream.readLine() reads bytes as Latin-1 chars and returns null at end
                // of file, which ends the loop.
                strLine = disFile2Read.readLine();
                if (strLine == null) break;

                // 1 fills vecOrigLines and 2 fills vecLines; any other value reads the file but
                // keeps nothing.
                if (intStoreTo == 1)
                {
                    vecOrigLines.addElement(strLine.trim());
                }
                else if (intStoreTo == 2)
                {
                    vecLines.addElement(strLine.trim());
                }

            }
            disFile2Read.close();
    }
}
