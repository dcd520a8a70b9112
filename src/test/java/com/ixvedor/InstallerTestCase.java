package com.ixvedor;

import com.installshield.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the launcher's steps on files made in a temporary folder, in this JVM or in a new one, and
 * puts the system properties back afterwards.
 */
public abstract class InstallerTestCase {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The wizard of the last run in this JVM, and that run's status. */
    protected Wizard wizard;
    protected int status;

    private Properties saved;

    @Before
    public void saveProperties() {
        // Copied so that properties a test sets, such as os.name or user.home, never leak into the
        // next test.
        saved = (Properties) System.getProperties().clone();
    }

    @After
    public void restoreProperties() {
        // The whole set is replaced, so properties a test added are dropped too.
        System.setProperties(saved);
    }

    /** Runs the steps in this JVM and returns what they printed, standard output and error together. */
    protected String run(String... args) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output and error share one autoflushing buffer, so their lines keep the order in which
        // they were printed.
        PrintStream both = new PrintStream(printed, true);
        System.setOut(both);
        System.setErr(both);
        try {
            wizard = new Wizard();
            status = wizard.run(args);
        } finally {
            // Restored even when the run throws.
            System.setOut(out);
            System.setErr(err);
        }
        // Decoded with the platform's default charset.
        return printed.toString();
    }

    /**
     * Runs a main class in a new JVM with this classpath and returns what it printed; the exit status
     * goes to status. Arguments before the class name may be -D settings.
     */
    protected String runJava(Map<String, String> environment, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path")));
        command.addAll(Arrays.asList(args));
        // Error is merged into output, and the output is read to its end before waitFor, so the
        // child never stalls on a full pipe.
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        // The given variables are added to the inherited environment, replacing any with the same
        // name.
        builder.environment().putAll(environment);
        Process process = builder.start();
        String printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        status = process.waitFor();
        return printed;
    }

    /** Writes the lines, each ended by a newline, to a file under the temporary folder, making its folders. */
    protected File write(String path, String... lines) throws IOException {
        File file = new File(temp.getRoot(), path);
        file.getParentFile().mkdirs();
        // Written as UTF-8 with the platform line separator after each line, replacing any
        // existing file.
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }

    protected static List<String> lines(File file) throws IOException {
        return Files.readAllLines(file.toPath());
    }

    protected String path(String path) {
        // Only names the path; nothing is created.
        return new File(temp.getRoot(), path).getPath();
    }
}
