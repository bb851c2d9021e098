/*
 * Builds a TickerController over a temporary disc folder that holds popIn=1 and a one-feed
 * profile, using a stub DiscPlayer that allows nothing. The tests then drive the ticker's
 * MenuStateMachine with resume, suspend and single animation steps. The assertions check the state
 * numbers, the states recorded while ticking, and whether the "globe" sprite on screen 0 is
 * visible. The same stub host is given to both the sprite group and the ticker.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ticker's states on a pop-in layout in Fade mode. State 2 and what follows it read or write
 * the resume index in GPR 1811, which only the player has, so the runs here stop short of it.
 */
public class MenuStateMachineTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();
    private TickerController ticker;
    private MenuStateMachine machine;
    private final StringBuilder states = new StringBuilder();

    /** The player as the ticker sees it; no render probe image, so the ticker fades. */
    private final DiscPlayer host = new DiscPlayer() {
        public void handle(ResultTask task) {}
        public void visit(Startable task) {}
        public void setVisible(boolean visible) {}
        public void repaintArea(int x, int y, int w, int h) {}
        public boolean isAllowed(String a, String b, String c) { return false; }
        public String getDiscId() { return ""; }
        public String getLanguage() { return "English"; }
        public boolean isOnline() { return false; }
        public boolean isReady() { return false; }
        public Image createImage(int w, int h) { return null; }
        public void disposeImage(Image image) {}
        public boolean isActive() { return false; }
        public Container getRootContainer() { return null; }
    };

    @BeforeClass
    public static void platform() throws Exception {
        PlainJvm.keepConsole();
        // The image loader gets an empty component before any ticker is built.
        ImageLoader.setComponent(new Component() {});
    }

    @Before
    public void startTicker() throws Exception {
        File data = root.newFolder("BDMV", "JAR", "89001");
        Files.write(new File(data, "widget.properties").toPath(), "popIn=1\n".getBytes("UTF-8"));
        Files.write(new File(data, "onDiscProfile1.xml").toPath(), ("<contentInformation><contentFeedContainer>"
                + "<contentFeed><id>a</id><title>hello</title></contentFeed>"
                + "</contentFeedContainer></contentInformation>").getBytes("UTF-8"));
        // The vfs root and profile property must be set before the TickerController is constructed
        // and started below.
        System.setProperty("bluray.vfs.root", root.getRoot().getPath());
        System.setProperty("bluray.profile.1", "YES");
        ticker = new TickerController(new AnimatedSpriteGroup(host), host);
        ticker.start();
        machine = ticker.getState();
    }

    @After
    public void reset() {
        // Both the system property and the static Application.popIn outlive a test, so they are
        // reset here to keep later tests independent.
        System.clearProperty("bluray.profile.1");
        Application.popIn = false;
    }

    private boolean shown(int screen, String sprite) {
        // The cast assumes the named sprite is an AlphaSprite. A missing sprite would fail here
        // with an exception, not return false.
        return ((AlphaSprite) ticker.getScene().getScreen(screen).findSprite(sprite)).isVisible();
    }

    /** Steps the animations 100 ticks, or until the state changes, noting each new state. */
    private void tick(boolean untilChange) {
        int start = machine.getState();
        // Stops after 100 ticks or, when untilChange is set, right after the first tick that
        // leaves the starting state. States are appended with no separator, so multi-digit states
        // would run together.
        for (int i = 0; i < 100 && !(untilChange && machine.getState() != start); i++) {
            int before = machine.getState();
            ticker.advanceAnimations(1, 0);
            if (machine.getState() != before) {
                states.append(machine.getState());
            }
        }
    }

    @Test
    public void suspendingDuringTheGlobeRewindsItAndKeepsItOffUntilResumed() {
        // One tick after resume puts the machine in the globe phase, and suspending there reports
        // state 6 at once.
        machine.resume();
        ticker.advanceAnimations(1, 0);
        machine.suspend();
        assertEquals(6, machine.getState());
        // A hundred ticks while suspended record no state change.
        tick(false);
        assertEquals("", states.toString());
        assertFalse(shown(0, "globe"));
        // A key press while suspended does not bring the globe back; only resume does.
        machine.handleKey(0);
        assertFalse(shown(0, "globe"));
        machine.resume();
        assertTrue(shown(0, "globe"));
    }

    @Test
    public void suspendingDuringTheBarRewindsTheBarThenTheGlobe() {
        machine.resume();
        // Ticks until the first state change after resume, so the suspend lands in the bar phase
        // and reports 5.
        tick(true);
        machine.suspend();
        assertEquals(5, machine.getState());
        tick(false);
        // The rewind after suspending in the bar passes through two recorded changes, written as
        // "16", and leaves the globe hidden as in the first test.
        assertEquals("16", states.toString());
        assertFalse(shown(0, "globe"));
    }
}
