/*
 * Moves the ticker text fader and bar background as an IndexNavigator steps through indexes,
 * acting as its own index listener. runForward marks the scroll as forward; runBackward clears
 * that and runs from the current index back to 0. onClose sends key 2 or 6 to the controller's
 * state depending on which direction ran last.
 */
package unnamed;

public class TextScroller extends IndexNavigator implements Handler {


    private SpriteGroup group;
    private TickerController controller;
    private boolean scrolling;

    public TextScroller(ListenerList listenerList, SpriteGroup group, TickerController controller, int panelX, int panelY) {
        super(listenerList, Application.popIn ? 1 : 24);
        this.controller = controller;
        this.group = group;
        // In popIn mode the text sits at panel + (108,16); otherwise it is at the fixed point
        // (1708,185), the same x as SmallGlobeGroup's bar.
        int textXPos = (Application.popIn ? panelX + 108 : 1708);
        int barYPos = (Application.popIn ? panelY + 16 : 185);
        {
            group.findSprite("textFader").setPosition(textXPos, barYPos);
        }
        this.scrolling = false;
        setListener(this);
    }

    public void onIndexChanged(int index) {
        // The fader stays hidden in fade mode; otherwise it shows for any index above 0.
        if (controller.isFade())
        {
            group.findSprite("textFader").setVisible(false);
        }
        else
        {
            group.findSprite("textFader").setVisible(index > 0);
        }
        group.findSprite("barGroup").setVisible(true);
        group.findSprite("bar_Mask").setVisible(true);
        if (TickerController.enabled)
        {
            // With the ticker enabled, each index has its own x in barXFrames, so the index must
            // stay within that array.
            group.findSprite("textFader").setPosition(MenuButtonGroup.barXFrames[index], group.findSprite("textFader").getY());
            group.findSprite("scrollBar_BG").setPosition(MenuButtonGroup.barXFrames[index], group.findSprite("scrollBar_BG").getY());
        }
        else
        {
            // Six indexes share one button position; index 0 through 5 all map to barXSteps[0].
            group.findSprite("textFader").setPosition(MenuButtonGroup.barXSteps[index / 6], group.findSprite("textFader").getY());
            group.findSprite("scrollBar_BG").setPosition(MenuButtonGroup.barXSteps[index / 6], group.findSprite("scrollBar_BG").getY());
        }
    }

    public void runForward() {
        scrolling = true;
        super.runForward();
    }

    public void runBackward() {
        scrolling = false;
        try {
            // Exceptions from setRange or begin are swallowed, so a failed backward run silently
            // does not start.
            setRange(getCurrent(), 0, 0, -1, false, 0);
            begin();
        } catch (Exception ex) {
        }
    }

    public void onEvent(int eventID) {
    }

    public void onClose() {
        // Key 2 after a forward run; key 6 after a backward run or when no run has started.
        if (scrolling)
            controller.getState().handleKey(2);
        else
            controller.getState().handleKey(6);
    }

}
