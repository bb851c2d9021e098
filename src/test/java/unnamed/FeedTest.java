/*
 * Checks Feed and Announcement: removing items outside their dates against the server's date,
 * readiness from view and use counts, reading a usage answer through UsageRequest, and picking the
 * override type. item() gives each announcement one ButtonItem, so only the counts decide
 * readiness. A no-op image cache is set once so that widget loads no real image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.text.ParseException;

import org.junit.BeforeClass;
import org.junit.Test;

public class FeedTest {
    @BeforeClass
    public static void platform() {
        ImageElement.cache = new NullImageCache();
    }

    private static Announcement item(Feed feed, String id, int maximumView, int maximumUse) {
        Announcement item = feed.newItem();
        item.setId(id);
        item.setMaximumView(maximumView);
        item.setMaximumUse(maximumUse);
        // Without a widget an item is never ready, as the bare item in the readiness test shows.
        item.addItem(new ButtonItem(null, "w.png", 0, 0, 0, 0, 0, 0, 0));
        return item;
    }

    @Test
    public void itemsOutsideTheirDatesOnTheServersDateAreRemoved() throws Exception {
        Feed feed = new Feed();
        feed.newItem().setId("open");
        Announcement past = feed.newItem();
        // One second before the server's date, so this item is removed.
        past.setEndDate("2025-06-10 11:59:59");
        Announcement future = feed.newItem();
        future.setStartDate("06/11/2025");
        Announcement edge = feed.newItem();
        edge.setId("edge");
        edge.setStartDate("2025-06-10 12:00:00");
        // Start and end equal to the server's date keep the item, so both bounds are inclusive.
        edge.setEndDate("2025-06-10 12:00:00");
        feed.setServerDate("2025-06-10 12:00:00");
        feed.removeExpiredItems();
        assertEquals(2, feed.getCount());
        assertEquals("open", feed.getItem(0).getId());
        assertEquals("edge", feed.getItem(1).getId());
        // An unparsable server date throws ParseException instead of being ignored.
        assertThrows(ParseException.class, () -> feed.setServerDate("June"));
    }

    @Test
    public void readyNeedsWidgetsAndViewsAndUsesLeft() throws Exception {
        Announcement bare = new Feed().newItem();
        assertFalse(bare.isReady());
        Announcement item = item(new Feed(), "a", 2, 0);
        // With a view limit of 2, one view leaves the item ready and a second ends that.
        item.setAmountViewed(1);
        assertTrue(item.isReady());
        item.setAmountViewed(2);
        assertFalse(item.isReady());
        // A view limit of 0 sets no limit; the use limit of 1 then decides the same way.
        item.setMaximumView(0);
        item.setMaximumUse(1);
        assertTrue(item.isReady());
        item.setAmountUsed(1);
        assertFalse(item.isReady());
    }

    @Test
    public void usageAnswerCountsGoToTheItemOfTheLastId() throws Exception {
        Feed feed = new Feed();
        Announcement a = item(feed, "a", 0, 1);
        a.setAmountUsed(1);
        Announcement b = item(feed, "b", 3, 0);
        Announcement c = item(feed, "c", 3, 0);
        // a's unparsable "x" leaves it ready again, although it had been used once. c's
        // amountViewed comes before its id, so it goes to b: b reaches its limit of 3 and c stays
        // ready.
        String answer = "<usage><statusCode id=\"100\"/>"
                + "<content id=\"a\" amountUsed=\"x\"/>"
                + "<content id=\"b\" lastViewed=\"never\"/>"
                + "<content amountViewed=\"3\" id=\"c\"/></usage>";
        new XmlReader().parse(new StringReader(answer), new UsageRequest(feed), false);
        assertTrue(a.isReady());
        assertFalse(b.isReady());
        assertTrue(c.isReady());
    }

    @Test
    public void overrideIsTheTypeOfTheFirstTypedItem() {
        Feed feed = new Feed();
        feed.newItem();
        // An untyped item alone gives null.
        assertNull(feed.getOverride());
        feed.newItem().setType("OVERRIDE");
        feed.newItem().setType("OTHER");
        // The first typed item wins, so "OTHER" is ignored.
        assertEquals("OVERRIDE", feed.getOverride());
    }
}
