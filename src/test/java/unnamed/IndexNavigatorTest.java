/*
 * These tests drive an IndexNavigator and record its callbacks as short tokens in one shared list:
 * "i<n>" for an announced index, "e<n>" for an event and "close". After each call the test
 * compares the joined tokens and clears them through take(), so each assertion sees only what the
 * calls since the last one produced. The navigator joins the shared sprite group while a run is
 * active and leaves it on the first resetScroll.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IndexNavigatorTest {
    private final List<String> seen = new ArrayList<String>();
    /**
     * The group is built with a null host, and the tests only ask it whether the navigator is
     * registered.
     */
    private final AnimatedSpriteGroup registry = new AnimatedSpriteGroup(null);

    /** Records "i<n>" for each announced index, "e<n>" for each event and "close". */
    private IndexNavigator navigator(int size) {
        IndexNavigator nav = new IndexNavigator(registry, size) {
            public void onIndexChanged(int index) { seen.add("i" + index); }
        };
        nav.setListener(new Handler() {
            public void onEvent(int index) { seen.add("e" + index); }
            public void onClose() { seen.add("close"); }
        });
        return nav;
    }

    /**
     * Joins the tokens with spaces and clears them. An empty list gives "", which the repeated
     * resetScroll check relies on.
     */
    private String take() {
        String s = String.join(" ", seen);
        seen.clear();
        return s;
    }

    @Test
    public void beginPreviewsTheStartThenStepsFireEveryIndexUpToTheCloseAndResetAnnouncesHome() {
        IndexNavigator nav = navigator(10);
        // In this run the indices visited go from 0 to 4, and the third argument, 9, is what
        // resetScroll later announces.
        nav.setRange(0, 4, 9, -1, false, 0);
        nav.begin();
        assertEquals("i0", take());
        assertTrue(registry.contains(nav));
        nav.advance(0, 0);
        assertEquals("e0 i0", take());
        // A step of 5 from index 0 fires only e1 to e4 and then stops at the end index 4; the step
        // past the end is dropped.
        nav.advance(5, 0);
        assertEquals("e1 e2 e3 e4 i4 close", take());
        assertTrue(nav.isFinished());
        // Once the run has finished, a further advance fires no events and only repeats the end
        // announcement and the close.
        nav.advance(0, 0);
        assertEquals("i4 close", take());
        nav.resetScroll();
        assertEquals("i9", take());
        assertFalse(registry.contains(nav));
        // The second reset is silent because the first one already took the navigator out of the
        // registry.
        nav.resetScroll();
        assertEquals("", take());
    }

    @Test
    public void backwardRunStepsDownFromTheCursorAndClampsAtTheEnd() {
        IndexNavigator nav = navigator(5);
        // Running backward on 5 items starts from the last index, 5 - 1 = 4.
        nav.runBackward();
        assertEquals("i4", take());
        nav.setCursor(2);
        nav.advance(0, 0);
        assertEquals("e2 i2", take());
        // From 2, nine steps down fire e1 and e0, then stop at 0 and close.
        nav.advance(9, 0);
        assertEquals("e1 e0 i0 close", take());
    }

    @Test
    public void aRestIndexReplacesTheCloseAtTheEnd() {
        IndexNavigator nav = navigator(3);
        nav.runFromStart();
        nav.advance(5, 0);
        assertEquals("i0 e0 e1 e2 i2", take());
        assertFalse(nav.isFinished());
        // With runFromStart the end is not final: the next advance fires index 0 again instead of
        // closing.
        nav.advance(0, 0);
        assertEquals("e0 i0", take());
        nav.resetScroll();
        assertEquals("", take());
    }

    @Test
    public void theDelayHoldsOffCanScrollUntilEnoughStepsRan() {
        IndexNavigator nav = navigator(10);
        // The last argument, 4, is the delay; the end index here is 1.
        nav.setRange(0, 1, -1, -1, false, 4);
        nav.begin();
        nav.advance(1, 0);
        assertEquals(1, nav.getCurrent());
        // The first step reaches index 1, yet the run is not finished until one more step has run.
        assertFalse(nav.isFinished());
        nav.advance(1, 0);
        assertTrue(nav.isFinished());
    }
}
