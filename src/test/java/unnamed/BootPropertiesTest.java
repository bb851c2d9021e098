/*
 * Checks that BootProperties reads boot.properties from BDMV/JAR/88888 under the VFS root,
 * trimming values. Before each test the cached singleton is cleared by reflection, so
 * getInstance() reads again from that test's fresh root.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BootPropertiesTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @Before
    public void freshInstance() throws Exception {
        System.setProperty("bluray.vfs.root", root.getRoot().getPath());
        Field instance = BootProperties.class.getDeclaredField("sBootProperties");
        instance.setAccessible(true);
        // Without this the first test's instance, tied to an earlier folder, would serve every
        // later test.
        instance.set(null, null);
    }

    @Test
    public void valuesAreTrimmedAndOnlyTrueInAnyCaseIsTrue() throws Exception {
        File file = new File(root.newFolder("BDMV", "JAR", "88888"), "boot.properties");
        Files.write(file.toPath(), "trackingEnabled = TRUE  \nname = value  \nflag = 1\nempty =\n".getBytes("UTF-8"));
        BootProperties p = BootProperties.getInstance();
        assertTrue(p.isTrackingEnabled());
        assertEquals("value", p.getString("name"));
        // A key with an empty value gives "" rather than the default; only an absent key falls
        // back.
        assertEquals("", p.getString("empty", "d"));
        assertEquals("d", p.getString("missing", "d"));
        // "1" is not read as true; "TRUE  " above is, so the match ignores case and trailing
        // spaces.
        assertFalse(p.getBoolean("flag", true));
        assertTrue(p.getBoolean("missing", true));
    }

    @Test
    public void withoutTheFileTrackingStaysOnAndLookupsGiveDefaults() {
        BootProperties p = BootProperties.getInstance();
        // With no file at all, tracking defaults to enabled.
        assertTrue(p.isTrackingEnabled());
        assertEquals("d", p.getString("name", "d"));
    }
}
