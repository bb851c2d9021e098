/*
 * Checks CarouselRenderer's scrolling selection, its speed and snapping, and its bounds test. The
 * ticker fonts are preloaded once, so every glyph has a fixed width and scroll distances can be
 * counted in ticks. Each test fills the list with announcements from the given texts, and
 * Application.popIn is reset afterwards because it is static.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class CarouselRendererTest {
    /**
     * JUnit makes a new test object per test, so this list starts empty each time.
     */
    private final ArrayList items = new ArrayList();

    @BeforeClass
    public static void fonts() {
        // Every glyph of the ticker fonts is 16 px wide, so "aaaa" is 64 px and "bb" 32 px.
        new TickerPreloader().preload();
    }

    @After
    public void sideLayout() {
        Application.popIn = false;
    }

    /** Spans x 100 to 600; the scroll starts at 600 and moves 10 px a tick; the gap is 200. */
    private CarouselRenderer carousel(String... texts) {
        for (String text : texts) {
            Announcement item = new Announcement();
            item.setText(text);
            items.add(item);
        }
        CarouselRenderer c = new CarouselRenderer(new ComponentGroup(null, 0, 0, 0, 0, 0),
                PlaybackTask.secondaryFont, 100, 0, 500, 44, 100, 146);
        c.setItems(items);
        return c;
    }

    @Test
    public void theNextItemIsSelectedOnceTheSelectedOneHasLeftAndTheLastWrapsToTheFirst() {
        CarouselRenderer c = carousel("aaaa", "bb");
        Announcement first = (Announcement) items.get(0);
        first.setHidden(true);
        c.setFocused(true);
        // Starting at 600 and moving 10 px a tick, 54 ticks leave the scroll at 60 with the 64 px
        // item still showing.
        c.advance(54);
        assertEquals(0, c.getSelected());
        // The 55th tick puts the scroll at 50, where the first item counts as gone and the
        // selection moves on.
        c.advance(1);
        assertEquals(1, c.getSelected());
        // Moving the selection clears the old item's hidden flag and the renderer's focus.
        assertFalse(first.isHidden());
        assertFalse(c.isFocused());
        // The scroll moved right by 64 + 200 to 314, so "bb" leaves after 23 more ticks.
        c.advance(22);
        assertEquals(1, c.getSelected());
        c.advance(1);
        assertEquals(0, c.getSelected());
    }

    @Test
    public void theSpeedScalesWithTheGlyphWidthAndSnappingTakesOneStep() {
        CarouselRenderer c = carousel("aaaa", "bb");
        c.setScrollSpeed(96);
        c.setSnapping(true);
        // With snapping on, these 1000 ticks act as one step, so the next 34 unsnapped ticks
        // decide.
        c.advance(1000);
        c.setSnapping(false);
        // 33 ticks are not enough at speed 96; the 34th moves the selection.
        c.advance(33);
        assertEquals(0, c.getSelected());
        c.advance(1);
        assertEquals(1, c.getSelected());
    }

    @Test
    public void withinBoundsIsAFixedLineAtTheSideAndNearTheCentreInPopIn() {
        CarouselRenderer c = carousel("a");
        Announcement item = (Announcement) items.get(0);
        item.setPosition(1055);
        // At the side, 1055 is the last position inside and 1056 the first outside.
        assertTrue(c.isWithinBounds(0));
        item.setPosition(1056);
        assertFalse(c.isWithinBounds(0));
        Application.popIn = true;
        item.setPosition(200);
        // In pop-in the limit is 200, so 201 falls outside.
        assertTrue(c.isWithinBounds(0));
        item.setPosition(201);
        assertFalse(c.isWithinBounds(0));
    }
}
