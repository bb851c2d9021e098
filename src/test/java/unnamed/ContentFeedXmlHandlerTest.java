/*
 * Checks that ContentFeedXmlHandler turns contentInformation XML into the Feed held by a
 * TickerController, including titles, widgets and uiControl attributes. Fonts, a no-op image cache
 * and an AWT component for ImageLoader are set up once. Each test gets a fresh controller and
 * handler; parse() wraps the body in the root element and returns the controller's feed list.
 * handler.uiControl is read after parsing and holds the last uiControl seen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.io.StringReader;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ContentFeedXmlHandlerTest {
    private TickerController ticker;
    private ContentFeedXmlHandler handler;

    @BeforeClass
    public static void platform() throws Exception {
        PlainJvm.keepConsole();
        new TickerPreloader().preload();
        ImageElement.cache = new NullImageCache();
        ImageLoader.setComponent(new Component() {});
    }

    @Before
    public void setUp() throws Exception {
        ticker = new TickerController(null, null);
        // A new controller per test keeps feeds from earlier tests out of the list.
        handler = new ContentFeedXmlHandler(ticker);
    }

    private Feed parse(String body) throws Exception {
        new XmlReader().parse(new StringReader("<contentInformation>" + body + "</contentInformation>"),
                handler, false);
        return ticker.getFeedList();
    }

    @Test
    public void sharedTagNamesGoToTheirSection() throws Exception {
        // id and name appear both under disc and under contentFeed; only the contentFeed values
        // must land on the items.
        Feed feed = parse("<enableContentWidget>false</enableContentWidget>"
                + "<disc><id>DISC</id><organizationId>ORG</organizationId></disc>"
                + "<contentFeedContainer><name>C</name>"
                + "<contentFeed><id>one</id><name>n</name><type>OVERRIDE</type><compatibleVersion>2</compatibleVersion>"
                + "<action><actionKey>blue</actionKey><actionType>URL</actionType><actionData>cmd</actionData></action>"
                + "</contentFeed>"
                + "<contentFeed><availableDate>soon</availableDate><id>two</id><compatibleVersion>x</compatibleVersion>"
                + "</contentFeed></contentFeedContainer>");
        assertEquals(2, feed.getCount());
        assertEquals("one", feed.getItem(0).getId());
        // An actionKey of "blue" becomes the item's colour.
        assertEquals("blue", feed.getItem(0).getColor());
        assertEquals("cmd", feed.getItem(0).getActionData());
        assertEquals(2, feed.getItem(0).getCompatibleVersion());
        assertEquals("OVERRIDE", feed.getOverride());
        // A malformed date is only logged; the tags after it still land, and a bad number reads 0.
        assertEquals("two", feed.getItem(1).getId());
        // "x" as a compatible version reads as 0 rather than failing the parse.
        assertEquals(0, feed.getItem(1).getCompatibleVersion());
        // After this input the controller reports the feed as not OK.
        assertFalse(ticker.isFeedOk());
    }

    @Test
    public void titleCollapsesAmpAndMarksTheFirstBlueTag() throws Exception {
        // "&amp;amp;" decodes to "&amp;", which the handler collapses to "&"; only the first
        // "#blue#" turns into the club sign U+2663.
        Feed feed = parse("<contentFeed><title>a&amp;amp;b #blue# and #blue#</title></contentFeed>");
        assertEquals("a&b \u2663 and #blue#", feed.getItem(0).getText());
    }

    @Test
    public void eachUiControlStartsFreshAndAlignNamesMapToNumbers() throws Exception {
        parse("<contentFeed><uiControls><uiControl x=\"5\" y=\"bad\" width=\"7\"/></uiControls></contentFeed>");
        assertEquals(5, handler.uiControl.x);
        // The unparsable y reads as 0 while the valid x and width keep their values.
        assertEquals(0, handler.uiControl.y);
        assertEquals(7, handler.uiControl.width);
        parse("<contentFeed><uiControls><uiControl height=\"9\"/></uiControls></contentFeed>");
        // x is back to 0 in the second parse, so each uiControl starts from a new object and keeps
        // nothing from the one before.
        assertEquals(0, handler.uiControl.x);
        assertEquals(9, handler.uiControl.height);
        String[] align = { "Left", "CENTER", "right", "7", "middle" };
        // Names match in any case: left 0, center 1, right 2; a number is taken as is, and an
        // unknown name gives 0.
        int[] expected = { 0, 1, 2, 7, 0 };
        for (int i = 0; i < align.length; i++) {
            parse("<contentFeed><uiControls><uiControl align=\"" + align[i] + "\"/></uiControls></contentFeed>");
            // The align text serves as the assertion message, so a failure names the input that
            // broke.
            assertEquals(align[i], expected[i], handler.uiControl.align);
        }
    }

    @Test
    public void controlDataBecomesTheWidgetOfItsTypeAndBlueTextAnOverlay() throws Exception {
        Feed feed = parse("<contentFeed><uiControls>"
                + "<uiControl><type>Text</type><data>hello</data></uiControl>"
                + "<uiControl><type>Graphic</type><data>w.png</data></uiControl>"
                + "<uiControl><type>OnDiscGraphic</type><data>none.png</data></uiControl>"
                + "<uiControl><type>Video</type><data>v</data></uiControl>"
                + "<uiControl><type>Graphic</type><data>press #blue#</data></uiControl>"
                + "</uiControls></contentFeed>");
        ArrayList kinds = new ArrayList();
        for (Object element : feed.getItem(0).getElements()) {
            kinds.add(element.getClass().getSimpleName());
        }
        // Five controls yield four elements in this order, so one of the OnDiscGraphic and Video
        // controls adds none.
        assertEquals("[OverlayScreen, ButtonItem, BackgroundWidget, OverlayScreen]", kinds.toString());
    }
}
