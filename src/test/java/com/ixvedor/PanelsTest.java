/*
 * Drives the launcher's panels on screen and checks the values they leave. Each run starts on a
 * background thread, and the test waits for the wizard's JFrame to show the wanted component type.
 * It reads and edits components on the event thread through onScreen, presses Next, and waits up
 * to ten seconds for the run's status. product.properties and win32.registry name the files the
 * panels read. A DialogWatcher started before each test and interrupted after it answers any
 * message, so validation texts can be read back with dialogs.next().
 */
package com.ixvedor;

import static com.ixvedor.DialogWatcher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.SetupTypePanel;
import com.installshield.product.wizardbeans.WizPanelDestination;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.ixvedor.wizard.WizPanelInstallPreview;

import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The panels in the launcher's window, driven as a person would, with their messages answered by a DialogWatcher. */
public class PanelsTest extends InstallerTestCase {
    /**
     * Registry key prefix; the text after '|' names the value, as in RegisteredOwner=.
     */
    private static final String OWNER_KEY = "SOFTWARE/Microsoft/Windows NT/CurrentVersion|";
    /**
     * The destination checks compare dialog messages with texts from these two bundles.
     */
    private static final ResourceBundle ATUM = ResourceBundle.getBundle("atum");
    private static final ResourceBundle PRODUCT = ResourceBundle.getBundle("com.installshield.product.i18n.ProductResources");

    private DialogWatcher dialogs;

    @Before
    public void watchDialogs() {
        dialogs = DialogWatcher.start(false);
    }

    @After
    public void stopWatching() {
        // Interrupting ends the watcher's polling loop.
        dialogs.interrupt();
    }

    private void product(String... lines) throws Exception {
        // Each call writes the file anew, so a later call replaces the earlier product settings.
        System.setProperty("product.properties", write("product.properties", lines).getPath());
    }

    /** Starts the run in the background; it ends when the last panel is left. */
    private Future<Integer> start(String... args) {
        // Kept in the wizard field so tests can read its services and beans after the future
        // completes.
        Wizard started = new Wizard();
        wizard = started;
        // run blocks until the last panel is left, so it runs on its own thread while the test
        // drives the window.
        return Executors.newSingleThreadExecutor().submit(() -> started.run(args));
    }

    private static <T> T onScreen(Callable<T> action) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        // invokeAndWait runs the action on the event thread and waits for it. A checked exception
        // from the action is wrapped and comes back out of invokeAndWait as an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(action.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    /** The wizard's window once it shows a panel whose screen holds that component type. */
    private static JFrame window(Class<?> showing) throws Exception {
        // Up to 200 polls 50 ms apart, about ten seconds, for a showing JFrame that contains that
        // component type.
        for (int tries = 0; tries < 200; tries++) {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof JFrame && frame.isShowing() && onScreen(() -> !find(frame, showing).isEmpty())) {
                    return (JFrame) frame;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the wizard showed no " + showing.getSimpleName());
    }

    private static JButton next(JFrame window) throws Exception {
        // Matches the label "Next" exactly; get() throws NoSuchElementException when the window
        // has no such button.
        return onScreen(() -> find(window, JButton.class).stream().filter(b -> b.getText().equals("Next")).findFirst().get());
    }

    private static void pressNext(JFrame window) throws Exception {
        JButton next = next(window);
        // Posted with invokeLater, so the test thread does not wait on the click's handlers, which
        // may end the run or open a dialog.
        SwingUtilities.invokeLater(next::doClick);
    }

    private static void type(TextField field, String text) throws Exception {
        onScreen(() -> {
            field.setText(text);
            return null;
        });
        // The empty second call waits until events queued by setText, such as the listeners that
        // enable Next, have been handled before the caller checks the window.
        onScreen(() -> null);
    }

    private static String text(javax.swing.text.Document document) throws Exception {
        // The document's whole text, from offset 0 to its length.
        return document.getText(0, document.getLength());
    }

    @Test
    public void customerInfoIsPrefilledFromTheRegistryAndSetsTheOwnerOnNext() throws Exception {
        // Both values prefill the two text fields, owner first.
        System.setProperty("win32.registry", write("registry", OWNER_KEY + "RegisteredOwner=Alice Smith",
                OWNER_KEY + "RegisteredOrganization=Acme").getPath());
        Future<Integer> run = start("com.ixvedor.wizard.WizPanelGetCustomerInfo");
        JFrame window = window(TextField.class);
        List<TextField> fields = onScreen(() -> find(window, TextField.class));
        assertEquals("Alice Smith", fields.get(0).getText());
        assertEquals("Acme", fields.get(1).getText());
        assertTrue(next(window).isEnabled());
        // Typed with blanks around it; REG_OWNER below expects the trimmed name.
        type(fields.get(0), "  Bob Jones ");
        pressNext(window);
        assertEquals(0, (int) run.get(10, TimeUnit.SECONDS));
        assertEquals("Bob Jones", System.getProperty("REG_OWNER"));
        assertEquals("Acme", System.getProperty("REG_ORGANIZATION"));
    }

    @Test
    public void customerInfoKeepsNextOffWhileAFieldIsBlankAndCutsAt255() throws Exception {
        // Only the owner is in the registry, so the organization starts blank and Next starts
        // disabled.
        System.setProperty("win32.registry", write("registry", OWNER_KEY + "RegisteredOwner=Alice").getPath());
        Future<Integer> run = start("com.ixvedor.wizard.WizPanelGetCustomerInfo");
        JFrame window = window(TextField.class);
        List<TextField> fields = onScreen(() -> find(window, TextField.class));
        assertFalse(next(window).isEnabled());
        type(fields.get(1), "Acme");
        assertTrue(next(window).isEnabled());
        // A field holding only a space counts as blank and disables Next again.
        type(fields.get(0), " ");
        assertFalse(next(window).isEnabled());
        // 300 characters typed, 255 kept: the field cuts the text, and that cut text becomes
        // REG_OWNER.
        type(fields.get(0), "x".repeat(300));
        assertEquals(255, fields.get(0).getText().length());
        assertTrue(next(window).isEnabled());
        pressNext(window);
        assertEquals(0, (int) run.get(10, TimeUnit.SECONDS));
        assertEquals("x".repeat(255), System.getProperty("REG_OWNER"));
    }

    @Test
    public void installPreviewSummarizesTheDestinationAndActiveFeatures() throws Exception {
        System.setProperty("os.name", "Linux");
        // With both application and documentation active, the summary joins them into one feature
        // line. Of the three integration features, only the active one is listed.
        product("installLocation=" + path("atv"), "ATVAppReference_swimProduct.active=true",
                "ATVDocReference_docuProduct.active=true", "SNMPcReference_ATSNMPc.active=false",
                "OpenViewReference_ATHPOV.active=true", "OpenViewReference_OVFeature.displayName=OpenView Integration",
                "NetViewReference_ATNetView.active=false");
        Future<Integer> run = start("com.ixvedor.wizard.WizPanelInstallPreview");
        JFrame window = window(JEditorPane.class);
        // Whitespace is collapsed so the check ignores how the summary's markup is laid out.
        String summary = onScreen(() -> text(find(window, JEditorPane.class).get(0).getDocument()).trim().replaceAll("\\s+", " "));
        pressNext(window);
        assertEquals(0, (int) run.get(10, TimeUnit.SECONDS));
        assertEquals("AT-View Plus 3.1 will be installed with the following configuration: Directory Name: " + path("atv")
                + " Features: AT-View Plus Application with Documentation OpenView Integration", summary);
        // Leaving the preview also records the install location in ATV_LOCATION.
        assertEquals(path("atv"), System.getProperty("ATV_LOCATION"));
    }

    @Test
    public void installPreviewOnWindowsTakesTheProgramFolderFromTheRegistry() throws Exception {
        System.setProperty("os.name", "Windows XP");
        System.setProperty("win32.registry", write("registry",
                "Software/IxveDor/AT-View Plus Documentation|Folder=AT-View Plus Docs",
                "Software/IxveDor/TcpPackages/AT-View Plus 3.1|Folder=AT-View Plus").getPath());
        String[] features = {"SNMPcReference_ATSNMPc.active=false", "OpenViewReference_ATHPOV.active=false",
                "NetViewReference_ATNetView.active=false"};
        // Used without a run; each setWizard with a fresh Wizard follows a product(...) call, and
        // getSummary then reflects that file.
        WizPanelInstallPreview preview = new WizPanelInstallPreview();
        product(features[0], features[1], features[2], "ATVAppReference_swimProduct.active=true", "ATVDocReference_docuProduct.active=false");
        preview.setWizard(new Wizard());
        // With only the application active, the Folder under the Documentation key is shown. With
        // only the documentation active, the 3.1 key's Folder is shown. Either way the value is
        // stored in APP_FOLDER.
        assertTrue(preview.getSummary().contains("Program Folder: <br>AT-View Plus Docs<br><br>Features: <br>AT-View Plus Application<br>"));
        assertEquals("AT-View Plus Docs", System.getProperty("APP_FOLDER"));
        product(features[0], features[1], features[2], "ATVAppReference_swimProduct.active=false", "ATVDocReference_docuProduct.active=true");
        preview.setWizard(new Wizard());
        assertTrue(preview.getSummary().contains("Program Folder: <br>AT-View Plus<br><br>Features: <br>AT-View Plus Documentation<br>"));
        assertEquals("AT-View Plus", System.getProperty("APP_FOLDER"));
    }

    @Test
    public void destinationOffersTheInstallLocationAndSetsTheChosenOneOnNext() throws Exception {
        product("displayName=AT-View Plus 3.1", "installLocation=" + path("default"));
        // targetBeanId names the product bean whose installLocation the panel shows and sets.
        Future<Integer> run = start("com.installshield.product.wizardbeans.WizPanelDestination", "targetBeanId=swimProduct");
        JFrame window = window(JTextField.class);
        JTextField field = onScreen(() -> find(window, JTextField.class).get(0));
        assertEquals(path("default"), field.getText());
        onScreen(() -> {
            // setText on the event thread fires the screen's document listener, which hands this
            // path to the panel before Next checks it.
            field.setText(path("chosen/atv"));
            return null;
        });
        pressNext(window);
        assertEquals(0, (int) run.get(10, TimeUnit.SECONDS));
        ProductService product = (ProductService) wizard.getServices().getService("productService");
        assertEquals(path("chosen/atv"), product.getProductBeanProperty("/product.xml", "swimProduct", "installLocation"));
        // Next accepts a folder that does not yet exist without creating it.
        assertFalse(new File(path("chosen")).exists());
    }

    /** Sets the destination and asks the panel to let go, as Next does. */
    private boolean leave(WizPanelDestination panel, String destination) {
        panel.setDestination(destination);
        // False means the panel stays, and its reason arrives as a dialog that dialogs.next()
        // reads back.
        return panel.queryExit(new WizardBeanEvent(panel, null));
    }

    @Test
    public void destinationShowsWhyItCannotBeUsedAndStays() throws Exception {
        product("installLocation=" + path("default"));
        WizPanelDestination panel = new WizPanelDestination();
        panel.setWizard(new Wizard());
        String title = ATUM.getString("installTitle") + ": ";
        // Under the default platform, ';' and ':' count as invalid characters and a blank path
        // asks for a directory. A regular file, or a path below one, is reported as not writable
        // under its own name.
        assertFalse(leave(panel, path("at;view")));
        assertEquals(title + ATUM.getString("DestinationPanel.unixInvalidFilenameinvalidCharacters"), dialogs.next());
        assertFalse(leave(panel, path("at:view")));
        assertEquals(title + ATUM.getString("DestinationPanel.unixInvalidFilenameinvalidCharacters"), dialogs.next());
        assertFalse(leave(panel, "  "));
        assertEquals(title + PRODUCT.getString("DestinationPanel.specifyDirectory"), dialogs.next());
        String file = write("atv.txt", "x").getPath();
        assertFalse(leave(panel, file));
        assertEquals(title + PRODUCT.getString("notWritable").replace("{0}", file), dialogs.next());
        assertFalse(leave(panel, file + "/sub"));
        assertEquals(title + PRODUCT.getString("notWritable").replace("{0}", file + "/sub"), dialogs.next());
        // Changing os.name mid-test makes the same panel apply the Windows rules: '&' makes the
        // name invalid, and a two-letter drive part makes the folder name invalid.
        System.setProperty("os.name", "Windows XP");
        assertFalse(leave(panel, "C:\\AT View&"));
        assertEquals(title + ATUM.getString("DestinationPanel.winInvalidFilename"), dialogs.next());
        assertFalse(leave(panel, "CD:\\ATView"));
        assertEquals(title + ATUM.getString("DestinationPanel.winInvalidFolderName"), dialogs.next());
    }

    @Test
    public void destinationSilentlyCreatesTheFolderWhenAskedAndPrintsItsOption() throws Exception {
        product("displayName=AT-View Plus 3.1", "installLocation=" + path("silent/atv"));
        // Runs execute and then options without a screen. execute alone does not make the folder,
        // and options prints a heading built from displayName and ends with the -P line.
        String printed = run("com.installshield.product.wizardbeans.WizPanelDestination:execute",
                "com.installshield.product.wizardbeans.WizPanelDestination:options");
        assertFalse(new File(path("silent/atv")).exists());
        assertTrue(printed.endsWith("-P installLocation=\"<value>\"\n"));
        assertTrue(printed.startsWith("### " + PRODUCT.getString("DestinationPanel.ote1Title").replace("{0}", "AT-View Plus 3.1")));
        // With createDirectoryResponse set to yes, the same silent execute creates the missing
        // folder.
        System.setProperty("createDirectoryResponse", "yes");
        run("com.installshield.product.wizardbeans.WizPanelDestination:execute");
        assertTrue(new File(path("silent/atv")).isDirectory());
    }

    @Test
    public void setupTypeChoiceSetsTheSelectedType() throws Exception {
        // The '&' in each display name does not appear in the checkbox labels asserted below.
        product("setupTypes=typical,custom", "typical.displayName=&Typical", "typical.description=Most users.",
                "custom.displayName=&Custom", "custom.description=Advanced users.");
        Future<Integer> run = start("com.installshield.product.wizardbeans.SetupTypePanel");
        JFrame window = window(Checkbox.class);
        List<Checkbox> boxes = onScreen(() -> find(window, Checkbox.class));
        assertEquals("Typical", boxes.get(0).getLabel());
        assertEquals("Custom", boxes.get(1).getLabel());
        // The first setup type starts selected.
        assertTrue(boxes.get(0).getState());
        assertFalse(boxes.get(1).getState());
        onScreen(() -> {
            // setState does not fire an ItemEvent, so one is dispatched by hand to reach the
            // panel's listener.
            boxes.get(1).setState(true);
            boxes.get(1).dispatchEvent(new ItemEvent(boxes.get(1), ItemEvent.ITEM_STATE_CHANGED, boxes.get(1), ItemEvent.SELECTED));
            return null;
        });
        pressNext(window);
        assertEquals(0, (int) run.get(10, TimeUnit.SECONDS));
        // The bean keeps the chosen type's id, not its display name.
        assertEquals("custom", ((SetupTypePanel) wizard.getBean(SetupTypePanel.class.getName())).getSelectedSetupType().getId());
    }
}
