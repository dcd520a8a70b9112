/*
 * Runs each product action through an install and, where the test covers it, an uninstall, then
 * checks the files left on disk line by line. Each test first sets up input files and system
 * properties, because the actions take their locations and values from these. The install checks
 * fix the merge rules: a copy of the untouched target is kept under an .ATP suffix, and the merged
 * source files are deleted. The uninstall checks confirm that each target gets its first contents
 * back and that the backups are gone.
 */
package com.ixvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ProductActionsTest extends InstallerTestCase {

    /**
     * Sets the swimProduct bean's installLocation to the inst directory, through the properties
     * file that ProductService loads. Also sets the date, app id and one key pair, which the ini
     * writer copies into its lines.
     */
    private void swimmerIniSettings(String key, String auth) throws Exception {
        System.setProperty("product.properties", write("product.properties",
                "swimProduct.installLocation=" + path("inst")).getPath());
        System.setProperty("SVDate", "2026/12/12");
        System.setProperty("SVAppId", "ATV31");
        System.setProperty("SVKey1", key);
        System.setProperty("SVAuth1", auth);
    }

    @Test
    public void createSwimmerIniWritesTheKeysAndUninstallDeletesIt() throws Exception {
        swimmerIniSettings("1234-5678", "ABCD");
        run("CreateSwimmerIni");
        File ini = new File(path("inst/swimmer.ini"));
        // The ini starts with a lone # and then the date after a #. The serial and authentication
        // lines follow AppId only when both parts of the pair are filled.
        assertEquals(Arrays.asList("#", "#2026/12/12", "AppId=ATV31", "SerialNumber=1234-5678", "AuthenticationKey=ABCD"),
                lines(ini));
        run("CreateSwimmerIni:uninstall");
        assertFalse(ini.exists());
    }

    @Test
    public void createSwimmerIniLeavesOutAHalfFilledKeyPair() throws Exception {
        // A filled key with an empty auth value drops both SerialNumber and AuthenticationKey, so
        // the file ends at AppId.
        swimmerIniSettings("1234-5678", "");
        run("CreateSwimmerIni");
        assertEquals(Arrays.asList("#", "#2026/12/12", "AppId=ATV31"), lines(new File(path("inst/swimmer.ini"))));
    }

    @Test
    public void fileCopyActionCopiesOverTheTargetAndUninstallDeletesTheCopy() throws Exception {
        write("src/readme.txt", "new");
        File copy = write("dest/readme.txt", "old");
        System.setProperty("SRC_DIR", path("src"));
        // srcDirectory goes through $J(SRC_DIR), so the action must resolve the system property.
        // destDirectory ends with a slash here but not at uninstall, and both forms must reach the
        // same file.
        run("FileCopyAction", "srcDirectory=$J(SRC_DIR)", "destDirectory=" + path("dest") + "/", "fileName=readme.txt");
        assertEquals(Collections.singletonList("new"), lines(copy));
        run("FileCopyAction:uninstall", "srcDirectory=$J(SRC_DIR)", "destDirectory=" + path("dest"), "fileName=readme.txt");
        assertFalse(copy.exists());
        // Uninstall removes only the copy in dest; the source under src stays.
        assertTrue(new File(path("src/readme.txt")).exists());
    }

    @Test
    public void prodActionDeleteFileDeletesTheFileThroughItsDirectoryProperty() throws Exception {
        File file = write("lib/old.jar", "x");
        // The directory ends with a separator and fileName follows it; a zero status shows the run
        // ended without error.
        run("com.ixvedor.product.ProdActionDeleteFile", "directory=" + path("lib") + "/", "fileName=old.jar");
        assertEquals(0, status);
        assertFalse(file.exists());
    }

    @Test
    public void prodActionOVUpOIDAppendsTheBlockAndUninstallTakesItOut() throws Exception {
        // The existing map files hold one line each. The ATV_ files carry a block framed by Start
        // and End marker lines, which install appends and uninstall later finds by those markers.
        File sym = write("conf/oid_to_sym", "1.3.6.1:Net Device");
        File type = write("conf/oid_to_type", "1.3.6.1:HP:1");
        write("conf/ATV_oid_to_sym", "# Allied Telesis Start", "1.3.6.1.4.1.207:AT Switch", "# Allied Telesis End");
        write("conf/ATV_oid_to_type", "# Allied Telesis Start", "1.3.6.1.4.1.207:AT:1", "# Allied Telesis End");
        // Holds the conf directory with a trailing slash; every file this action touches lies
        // inside it.
        System.setProperty("OV_OID2SYM_FILE", path("conf") + "/");
        String action = "com.ixvedor.product.ProdActionOVUpOID";

        run(action);
        assertEquals(Arrays.asList("1.3.6.1:Net Device", "# Allied Telesis Start", "1.3.6.1.4.1.207:AT Switch",
                "# Allied Telesis End"), lines(sym));
        assertEquals(4, lines(type).size());
        // Before appending, install saves the untouched file as oid_to_sym.ATP and then deletes
        // both ATV_ sources.
        assertEquals(Collections.singletonList("1.3.6.1:Net Device"), lines(new File(path("conf/oid_to_sym.ATP"))));
        assertFalse(new File(path("conf/ATV_oid_to_sym")).exists());
        assertFalse(new File(path("conf/ATV_oid_to_type")).exists());

        // Uninstall strips the marked block from both maps and deletes both .ATP backups.
        run(action + ":uninstall");
        assertEquals(Collections.singletonList("1.3.6.1:Net Device"), lines(sym));
        assertEquals(Collections.singletonList("1.3.6.1:HP:1"), lines(type));
        assertFalse(new File(path("conf/oid_to_sym.ATP")).exists());
        assertFalse(new File(path("conf/oid_to_type.ATP")).exists());
    }

    @Test
    public void oidUninstallTakesOutOnlyTheFirstMarkedBlock() throws Exception {
        File sym = write("conf/oid_to_sym", "a", "# Allied Telesis Start", "x", "# Allied Telesis End",
                "b", "# Allied Telesis Start", "y", "# Allied Telesis End");
        write("conf/oid_to_type", "t");
        System.setProperty("OV_OID2SYM_FILE", path("conf") + "/");
        // With two marked blocks, uninstall removes the first one with its marker lines and leaves
        // b and the second block as they were.
        run("com.ixvedor.product.ProdActionOVUpOID:uninstall");
        assertEquals(Arrays.asList("a", "b", "# Allied Telesis Start", "y", "# Allied Telesis End"), lines(sym));
    }

    @Test
    public void winProdActionNVUpOIDMergesTheNetViewFilesOnWindows() throws Exception {
        // The backslash paths place oid_to_sym in a c subdirectory, while oid_to_type sits in the
        // directory itself.
        File sym = write("nv\\c\\oid_to_sym", "1.3.6.1:Net Device");
        File type = write("nv\\oid_to_type", "1.3.6.1:HP:1");
        write("nv\\c\\ATV_oid_to_sym", "# Allied Telesis Start", "1.3.6.1.4.1.207:AT Switch", "# Allied Telesis End");
        write("nv\\ATV_oid_to_type", "# Allied Telesis Start", "1.3.6.1.4.1.207:AT:1", "# Allied Telesis End");
        // The action is run with os.name reporting Windows. NV_OID2SYM_FILE holds the directory
        // without a trailing separator, unlike OV_OID2SYM_FILE above.
        System.setProperty("os.name", "Windows XP");
        System.setProperty("NV_OID2SYM_FILE", path("nv"));
        String action = "com.ixvedor.product.WinProdActionNVUpOID";

        run(action);
        assertEquals(4, lines(sym).size());
        // Index 2 is the middle of the appended block, after the original line and the Start
        // marker.
        assertEquals("1.3.6.1.4.1.207:AT:1", lines(type).get(2));
        assertEquals(Collections.singletonList("1.3.6.1:HP:1"), lines(new File(path("nv\\oid_to_type.ATP"))));
        assertFalse(new File(path("nv\\c\\ATV_oid_to_sym")).exists());

        run(action + ":uninstall");
        assertEquals(Collections.singletonList("1.3.6.1:Net Device"), lines(sym));
        assertEquals(Collections.singletonList("1.3.6.1:HP:1"), lines(type));
        assertFalse(new File(path("nv\\c\\oid_to_sym.ATP")).exists());
    }

    @Test
    public void autoicoInsertsBeforeAMatchAppendsTheRestAndUninstallRestores() throws Exception {
        // Entries are tab-separated as key, label and program.
        List<String> original = Arrays.asList("1.3.6.1.4.1.207\tOld Switch\tOld.exe", "1.3.6.1.4.1.9\tOther\tOther.exe");
        File autoico = write("snmpc\\mibfiles\\AUTOICO.TXT", original.toArray(new String[0]));
        // ATPICO.TXT lines are key=label pairs.
        write("snmpc\\mibfiles\\ATPICO.TXT", "1.3.6.1.4.1.207=AT Switch", "1.3.6.1.4.1.999=AT Router");
        System.setProperty("SNMPC_PATH", path("snmpc"));
        String action = "com.ixvedor.product.WinProdActionSNMPcUpAutoico";

        run(action);
        // Each ATPICO entry becomes key, label and SwimKick.exe joined by tabs. An entry whose key
        // matches an existing line is inserted before that line, and the old line is kept behind a
        // -- prefix. An entry with no match is appended at the end. Here the first key matches the
        // first line and the second key matches none.
        assertEquals(Arrays.asList("1.3.6.1.4.1.207\tAT Switch\tSwimKick.exe", "--1.3.6.1.4.1.207\tOld Switch\tOld.exe",
                "1.3.6.1.4.1.9\tOther\tOther.exe", "1.3.6.1.4.1.999\tAT Router\tSwimKick.exe"), lines(autoico));
        // AUTOICO.ATP keeps the file as it was before the merge; uninstall copies it back.
        assertEquals(original, lines(new File(path("snmpc\\mibfiles\\AUTOICO.ATP"))));
        assertFalse(new File(path("snmpc\\mibfiles\\ATPICO.TXT")).exists());

        run(action + ":uninstall");
        assertEquals(original, lines(autoico));
        assertFalse(new File(path("snmpc\\mibfiles\\AUTOICO.ATP")).exists());
    }

    @Test
    public void autoicoIsCreatedWhenMissing() throws Exception {
        // With no AUTOICO.TXT, install creates one that begins with two empty lines, and makes no
        // .ATP backup.
        write("snmpc\\mibfiles\\ATPICO.TXT", "1.3.6.1.4.1.999=AT Router");
        System.setProperty("SNMPC_PATH", path("snmpc"));
        run("com.ixvedor.product.WinProdActionSNMPcUpAutoico");
        assertEquals(Arrays.asList("", "", "1.3.6.1.4.1.999\tAT Router\tSwimKick.exe"),
                lines(new File(path("snmpc\\mibfiles\\AUTOICO.TXT"))));
        assertFalse(new File(path("snmpc\\mibfiles\\AUTOICO.ATP")).exists());
    }

    @Test
    public void namesGetsTheNewMibsOnceAndUninstallTakesThemOut() throws Exception {
        File names = write("snmpc\\mibfiles\\NAMES.TXT", "rfc1213.mib", "user.mib");
        // MIBORDER.TXT is the order in which to add MIBs; rfc1213.mib is already listed in
        // NAMES.TXT.
        write("snmpc\\mibfiles\\MIBORDER.TXT", "rfc1213.mib", "atswitch.mib", "atrouter.mib");
        // Three compiled database files, which install deletes, plus the file of one new MIB.
        for (String compiled : new String[] {"mib.dat", "mib.idx", "mib.trp", "atswitch.mib"}) {
            write("snmpc\\mibfiles\\" + compiled, "x");
        }
        System.setProperty("SNMPC_PATH", path("snmpc"));
        String action = "com.ixvedor.product.WinProdActionSNMPcUpNames";

        run(action);
        // Only MIBs not yet in NAMES.TXT are appended, in MIBORDER order. rfc1213.mib is skipped,
        // so atswitch.mib and atrouter.mib follow the two original lines. The added names go to
        // ATPORDER.TXT, and the old NAMES.TXT is kept as NAMES.ATP.
        assertEquals(Arrays.asList("rfc1213.mib", "user.mib", "atswitch.mib", "atrouter.mib"), lines(names));
        assertEquals(Arrays.asList("atswitch.mib", "atrouter.mib"), lines(new File(path("snmpc\\mibfiles\\ATPORDER.TXT"))));
        assertEquals(Arrays.asList("rfc1213.mib", "user.mib"), lines(new File(path("snmpc\\mibfiles\\NAMES.ATP"))));
        assertFalse(new File(path("snmpc\\mibfiles\\mib.dat")).exists());
        assertFalse(new File(path("snmpc\\mibfiles\\mib.trp")).exists());

        // Uninstall restores the original names and deletes ATPORDER.TXT, the NAMES.ATP backup,
        // MIBORDER.TXT and the installed atswitch.mib.
        run(action + ":uninstall");
        assertEquals(Arrays.asList("rfc1213.mib", "user.mib"), lines(names));
        for (String gone : new String[] {"ATPORDER.TXT", "NAMES.ATP", "MIBORDER.TXT", "atswitch.mib"}) {
            assertFalse(gone, new File(path("snmpc\\mibfiles\\" + gone)).exists());
        }
    }
}
