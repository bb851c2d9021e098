/*
 * Each test writes a properties file into a temporary BDMV/JAR/88888 folder, points
 * bluray.vfs.root at that root, calls Logger.initLogging and checks the console output captured
 * from System.out. Capture starts before each test and is undone afterwards. The logger's state is
 * also reset afterwards, so the tests do not depend on each other's order.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import framework.logging.Level;
import framework.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** framework.logging.Logger configured from BDMV/JAR/88888 under the vfs root. */
public class LoggerTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream console;
    private File folder;

    @BeforeClass
    public static void platform() throws Exception {
        // Loads the platform logger class once and then puts the JVM's own streams back, so the
        // per-test System.setOut capture is not replaced later.
        PlainJvm.keepConsole();
    }

    @Before
    public void capture() throws Exception {
        System.setProperty("bluray.vfs.root", root.getRoot().getPath());
        folder = root.newFolder("BDMV", "JAR", "88888");
        console = System.out;
        // Autoflush is on, so every println reaches the buffer before out.toString() reads it.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restore() {
        // Logger state is cleared before stdout is restored, so anything printed during cleanup
        // still goes to the buffer.
        Logger.cleanUp();
        Logger.setLoggingOn(false);
        System.setOut(console);
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(folder, name).toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void loggerPropertiesChooseTheCategoriesAndALineNeedsAllItsBits() throws Exception {
        write("logger.properties", "enable.logging=1\ncore.logging=1\ncommon.logging=1\nsysout.logging=1\n");
        Logger.initLogging();
        assertTrue(Logger.isCommonLoggingOn());
        assertFalse(Logger.isCrossLoggingOn());
        Logger.log(Level.CORE, "core-line");
        Logger.log(Level.CROSS, "cross-line");
        // The combined CORE | CROSS mask is dropped while cross logging is off: a line prints only
        // if every bit in its mask is enabled.
        Logger.log(Level.CORE | Level.CROSS, "both-line");
        String log = out.toString();
        assertTrue(log.contains("core-line"));
        assertFalse(log.contains("cross-line"));
        assertFalse(log.contains("both-line"));
    }

    @Test
    public void theLegacyBootFlagTurnsOnCoreLoggingToTheConsole() throws Exception {
        // Only the boot.properties flag is written, with no enable.logging line, and core lines
        // still reach the console.
        write("boot.properties", "core.logging=true\n");
        Logger.initLogging();
        Logger.log(Level.CORE, "core-line");
        assertTrue(out.toString().contains("core-line"));
    }
}
