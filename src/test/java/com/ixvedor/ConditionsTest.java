/*
 * Runs the product's wizard conditions and actions and checks what they print and which system
 * properties they leave behind. os.name chooses the platform, while win32.registry and
 * vpd.registry name files of entries, so each test writes such a file first. Steps that start the
 * tools in a copied bin folder run in a new JVM, with OVSTATUS passed in its environment to choose
 * the reported state. The rest run in this JVM, whose properties InstallerTestCase puts back
 * afterwards.
 */
package com.ixvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ConditionsTest extends InstallerTestCase {
    /**
     * Each name both selects a step and begins that step's printed result line.
     */
    private static final String NV_EXIST = "com.ixvedor.wizard.WinWizConditionNVExist";
    private static final String OV_EXIST = "com.ixvedor.wizard.WizConditionOVExist";
    private static final String NMS_CHECK = "com.ixvedor.wizard.WizConditionNMSIntegrationCheck";

    /** A copy of the stand-in NetView/OpenView install under the temporary folder, in a folder whose name has a space. */
    private String copyNms() throws Exception {
        // Each test gets its own copy, so files the tools leave in it do not carry over to other
        // tests.
        File copy = new File(path("nms tools"));
        for (String tool : new String[] {"ovstatus", "loadmibv2"}) {
            File target = new File(copy, "bin/" + tool);
            target.getParentFile().mkdirs();
            Files.copy(new File("stubs/nms/bin/" + tool).toPath(), target.toPath());
            // Files.copy without COPY_ATTRIBUTES need not keep the execute bit, so it is set on
            // the copy.
            target.setExecutable(true);
        }
        return copy.getPath();
    }

    @Test
    public void netViewExistSetsItsPathsFromTheServiceImagePath() throws Exception {
        System.setProperty("os.name", "Windows XP");
        // The ImagePath ends in bin/nvservice.exe and a trailing space; the condition must drop
        // both to arrive at the install folder asserted below.
        System.setProperty("win32.registry", write("registry",
                "SYSTEM/ControlSet001/Services/NetView|ImagePath=" + path("nv") + "/bin/nvservice.exe ").getPath());
        assertEquals(NV_EXIST + ": NetView Installed Check -> true\n", run(NV_EXIST));
        assertEquals(path("nv"), System.getProperty("NV_MAIN_PATH"));
        // The derived paths add a backslash and conf, even though the main path came in with
        // forward slashes.
        assertEquals(path("nv") + "\\conf", System.getProperty("NV_OID2SYM_FILE"));
        assertEquals(path("nv") + "\\conf", System.getProperty("NV_OID2TYPE_FILE"));
    }

    @Test
    public void netViewExistIsFalseWithoutTheKeyOrOffWindows() throws Exception {
        System.setProperty("win32.registry", write("registry",
                "SYSTEM/ControlSet001/Services/NetView|ImagePath=/nv/bin/nvservice.exe ").getPath());
        // Off Windows the result is false even though the key exists.
        System.setProperty("os.name", "Linux");
        assertEquals(NV_EXIST + ": NetView Installed Check -> false\n", run(NV_EXIST));
        System.setProperty("os.name", "Windows 2000");
        // On Windows without the service key the result is also false, and NV_MAIN_PATH stays
        // unset.
        System.setProperty("win32.registry", write("registry", "SYSTEM/ControlSet001/Services/Tcpip").getPath());
        assertEquals(NV_EXIST + ": NetView Installed Check -> false\n", run(NV_EXIST));
        assertNull(System.getProperty("NV_MAIN_PATH"));
    }

    @Test
    public void netViewRunningReadsTheObjectManagerStateAfterNetViewExist() throws Exception {
        String nms = copyNms();
        String registry = "-Dwin32.registry=" + write("registry",
                "SYSTEM/ControlSet001/Services/NetView|ImagePath=" + nms + "/bin/nvservice.exe ");
        // Both conditions run in order in one new JVM, because the running check follows the exist
        // check. The -D settings go before the launcher class.
        String[] steps = {"-Dos.name=Windows XP", registry, "com.installshield.wizard.Wizard", NV_EXIST,
                "com.ixvedor.wizard.WinWizConditionNVRunning"};
        String running = ": NetView must be Running -> ";
        assertEquals(NV_EXIST + ": NetView Installed Check -> true\ncom.ixvedor.wizard.WinWizConditionNVRunning" + running + "true\n",
                runJava(Collections.singletonMap("OVSTATUS", "RUNNING"), steps));
        // Only the final verdict depends on OVSTATUS, so the check looks at the end of the output.
        assertTrue(runJava(Collections.singletonMap("OVSTATUS", "STOPPED"), steps).endsWith(running + "false\n"));
    }

    @Test
    public void openViewRunningCountsTheRunningManagers() throws Exception {
        String nms = copyNms();
        String[] steps = {"-DOV_MAIN_PATH=" + nms, "com.installshield.wizard.Wizard", "com.ixvedor.wizard.WizConditionOVRunning"};
        String condition = "com.ixvedor.wizard.WizConditionOVRunning: OpenView must be Running -> ";
        assertEquals(condition + "true\n", runJava(Collections.singletonMap("OVSTATUS", "RUNNING"), steps));
        assertEquals(condition + "false\n", runJava(Collections.singletonMap("OVSTATUS", "STOPPED"), steps));
        // an ovstatus that ends without the empty line prints an odd number of lines
        assertTrue(write("odd/bin/ovstatus", "#!/bin/sh", "'" + nms + "/bin/ovstatus' | sed '$d'").setExecutable(true));
        // Same step list; only the main path changes, pointing at the wrapper's folder.
        steps[0] = "-DOV_MAIN_PATH=" + path("odd");
        assertEquals(condition + "true\n", runJava(Collections.singletonMap("OVSTATUS", "RUNNING"), steps));
    }

    @Test
    public void nvUpMibLoadsTheMibListAndUnloadsTheNetViewList() throws Exception {
        String nms = copyNms();
        // The '#' line is skipped, so install loads atswitch.mib and atrouter.mib in file order.
        write("nms tools/snmp_mibs/MibList", "atswitch.mib", "# atold.mib", "atrouter.mib");
        write("nms tools/snmp_mibs/MibList.nv", "atswitch.mib");
        Map<String, String> environment = new HashMap<String, String>();
        // The project's stubs/bin folder goes ahead of the inherited PATH, so tools found there
        // are used first.
        environment.put("PATH", new File("stubs/bin").getAbsolutePath() + ":" + System.getenv("PATH"));
        String action = "com.ixvedor.product.WinProdActionNVUpMIB";

        runJava(environment, "-DNV_MAIN_PATH=" + nms, "com.installshield.wizard.Wizard", action);
        assertEquals(Arrays.asList("atswitch.mib", "atrouter.mib"), lines(new File(nms, "loaded.mibs")));
        // The :uninstall verb unloads the names in MibList.nv, which leaves only atrouter.mib
        // loaded.
        runJava(environment, "-DNV_MAIN_PATH=" + nms, "com.installshield.wizard.Wizard", action + ":uninstall");
        assertEquals(Collections.singletonList("atrouter.mib"), lines(new File(nms, "loaded.mibs")));
    }

    @Test
    public void nmsIntegrationCheckLooksUpTheFeatureThatToCheckNames() throws Exception {
        System.setProperty("vpd.registry", write("vpd", "FeatureNetViewIntegrationV31AlliedTelesyn|0|/opt/atv",
                "FeatureOpenViewIntegrationV31AlliedTelesyn|0|/opt/atv").getPath());
        String exist = NMS_CHECK + ": NMS Integration Exist. -> ";
        String negated = NMS_CHECK + ": NMS Integration do not Exist. -> ";
        // Five steps print in order. Lower-case netView and HPOV find their features, and SNMP
        // finds none. evaluate=2 switches to the negated wording and inverts the result; it stays
        // in force for the fifth step, whose feature exists and so gives false.
        assertEquals(exist + "true\n" + exist + "true\n" + exist + "false\n" + negated + "true\n" + negated + "false\n",
                run(NMS_CHECK, "ToCheck=netView", NMS_CHECK, "ToCheck=HPOV", NMS_CHECK, "ToCheck=SNMP",
                        NMS_CHECK, "evaluate=2", NMS_CHECK, "ToCheck=NetView"));
        // A name with no feature line in the vpd file gives false.
        assertEquals(exist + "false\n", run(NMS_CHECK, "ToCheck=Tivoli"));
    }

    @Test
    public void openViewExistOnWindowsSetsItsPathsFromTheRegistry() throws Exception {
        System.setProperty("os.name", "Windows XP");
        System.setProperty("win32.registry", write("registry", "Software/Hewlett-Packard/OpenView|OV_PATH=C:\\OV").getPath());
        assertEquals(OV_EXIST + ": OpenView Installed Check -> true\n", run(OV_EXIST));
        assertEquals("C:\\OV", System.getProperty("OV_MAIN_PATH"));
        assertEquals("C:\\OV\\conf", System.getProperty("OV_OID2SYM_FILE"));
        assertEquals("C:\\OV\\conf", System.getProperty("OV_OID2TYPE_FILE"));
    }

    @Test
    public void openViewExistOnUnixMapsTheEnvironmentScript() throws Exception {
        File script = new File("/opt/OV/bin/ov.envvars.sh");
        // The Unix branch reads a fixed path outside the temporary folder, so the test is skipped
        // unless that file is absent and its folder can be made.
        assumeTrue("needs to write " + script, !script.exists() && (script.getParentFile().mkdirs() || script.getParentFile().isDirectory()));
        try {
            // The script mixes quoted assignments ending in ';', an export line, an empty value
            // and a line holding two statements.
            Files.write(script.toPath(), Arrays.asList("# OpenView environment", "OV_MAIN_PATH=\"/opt/OV\";",
                    "OV_REGISTRATION=\"/etc/opt/OV/share/registration\";", "OV_SYMBOLS=\"/etc/opt/OV/share/symbols\";",
                    "OV_FIELDS=\"/etc/opt/OV/share/fields\";", "OV_BITMAPS=\"/etc/opt/OV/share/bitmaps\";",
                    "OV_CONF=\"/etc/opt/OV/share/conf\";", "OV_WWW=\"/opt/OV/www\";", "export OV_MAIN_PATH",
                    "OV_LANG=;", "umask 022; OV_UMASK=022"));
            System.setProperty("os.name", "Linux");
            assertEquals(OV_EXIST + ": OpenView Installed Check -> true\n", run(OV_EXIST));
        } finally {
            // The script goes first and then its folders; File.delete only removes an empty
            // folder, so folders that hold other files stay.
            script.delete();
            new File("/opt/OV/bin").delete();
            new File("/opt/OV").delete();
        }
        assertEquals("/opt/OV", System.getProperty("OV_MAIN_PATH"));
        // Directory properties add the language folder C to the script's share paths, while the
        // oid2 file properties end with a slash after conf.
        assertEquals("/etc/opt/OV/share/registration/C", System.getProperty("OV_APP_DIR"));
        assertEquals("/etc/opt/OV/share/symbols/C", System.getProperty("OV_SYM_DIR"));
        assertEquals("/etc/opt/OV/share/fields/C", System.getProperty("OV_FIELD_DIR"));
        assertEquals("/etc/opt/OV/share/bitmaps/C", System.getProperty("OV_ICON_DIR"));
        assertEquals("/etc/opt/OV/share/conf/", System.getProperty("OV_OID2SYM_FILE"));
        assertEquals("/etc/opt/OV/share/conf/", System.getProperty("OV_OID2TYPE_FILE"));
        assertEquals("/opt/OV/www/htdocs/bitmaps/C/connector", System.getProperty("OV_GIF_FILE"));
        // With the script gone the condition is false and leaves an already set OV_MAIN_PATH as it
        // was.
        System.setProperty("OV_MAIN_PATH", "unset");
        assertEquals(OV_EXIST + ": OpenView Installed Check -> false\n", run(OV_EXIST));
        assertEquals("unset", System.getProperty("OV_MAIN_PATH"));
    }
}
