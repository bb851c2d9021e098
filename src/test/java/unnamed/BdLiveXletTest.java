/*
 * Checks that BdLiveXlet's tracking calls reach a local HTTP server as analytics records only
 * after a connection is gained. Each test points the VFS root at a temporary folder, fixes the
 * disc and certificate ids and places a logger, by reflection, that posts to the loopback server.
 * sent() decodes every captured body into "type:data" and empties the server's list, so each call
 * reports only what arrived since the last one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BdLiveXletTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();
    private LoopbackServer server;
    private BdLiveXlet xlet;

    @BeforeClass
    public static void platform() throws Exception {
        PlainJvm.keepConsole();
    }

    @Before
    public void start() throws Exception {
        // No analytics.properties under the root, so analytics stay enabled.
        System.setProperty("bluray.vfs.root", root.getRoot().getPath());
        // These overrides are static and outlive the test, so stop() puts both back to null.
        DiscIdUtil.discIdOverride = "0";
        DiscIdUtil.certIdOverride = "7fff0001";
        server = new LoopbackServer();
        xlet = new BdLiveXlet(null, null);
        // start(true) needs the player (HScene, registers); this places the logger it would make,
        // aimed at the loopback server.
        Field analytics = BdLiveXlet.class.getDeclaredField("analytics");
        analytics.setAccessible(true);
        analytics.set(xlet, new LoggerWrapper(server.url("").substring("http://".length()), "C", xlet));
    }

    @After
    public void stop() {
        server.stop();
        DiscIdUtil.discIdOverride = null;
        DiscIdUtil.certIdOverride = null;
    }

    /** The records the server got, as "type:data" joined by "|". */
    private String sent() {
        StringBuilder s = new StringBuilder();
        for (String body : server.bodies) {
            // The separator goes in only once the builder holds something, so the first record has
            // no leading "|".
            s.append(s.length() > 0 ? "|" : "").append(between(body, "analyticType")).append(':')
                    .append(between(body, "analyticData"));
        }
        server.bodies.clear();
        return s.toString();
    }

    private static String between(String body, String tag) {
        // The start skips the tag name plus its two angle brackets: for
        // "<analyticType>PageView</analyticType>" it yields "PageView".
        return body.substring(body.indexOf("<" + tag + ">") + tag.length() + 2, body.indexOf("</" + tag + ">"));
    }

    @Test
    public void callsGoOutOnlyOnlineWithAnActionAndWithAmpersandsSpelledOut() {
        xlet.trackPageView("Menu", "Tom & Jerry");
        // Offline, the page view produces no request at all.
        assertEquals("", sent());
        xlet.onConnectionGained();
        xlet.trackPageView("Menu", "Tom & Jerry");
        xlet.trackSection("Menu");
        xlet.trackAction("Menu", "");
        xlet.trackEvent("Menu", null);
        xlet.trackUControlSelection(null);
        // Five calls yield three records: the ampersand arrives as "and", and a null selection
        // reports as "No Active Stream".
        assertEquals("PageView:code=C;section=Menu;detail=Tom and Jerry"
                + "|Action:code=C;section=Menu;detail=Menu"
                + "|Action:code=C;section=U-Control Selection;detail=No Active Stream", sent());
    }
}
