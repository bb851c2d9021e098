/*
 * Drives the globe group and scroll bar sprites of a scene graph from an index that the inherited
 * navigator moves, in one of two modes chosen by Application.popIn. Pop-in mode fades the globe
 * and slides or fades the bar using MenuButtonGroup tables; the other mode moves the globe
 * horizontally. The scrolling flag, set by runForward and cleared by runBackward, picks branches
 * here and decides what onClose does.
 */
package unnamed;

public class GlobeScreen extends IndexNavigator implements Handler
{
    private SpriteGroup sceneGraph;
    private MenuButtonGroup globeModel;
    private TickerController navigation;
    private boolean scrolling;

    public GlobeScreen(ListenerList listeners, SpriteGroup newSceneGraph, MenuButtonGroup newGlobe, TickerController newNavigation, int startX)
    {
        // The base navigator gets 13 in pop-in mode and 28 otherwise; the globe group starts at
        // startX in pop-in mode and at x 1920 otherwise, keeping its y.
        super(listeners, (Application.popIn ? 13 : 28));
        navigation= newNavigation;
        globeModel = newGlobe;
        sceneGraph = newSceneGraph;

        if(Application.popIn)
            sceneGraph.findSprite("globeGroup").setPosition(startX, sceneGraph.findSprite("globeGroup").getY());
        else
            sceneGraph.findSprite("globeGroup").setPosition(1920, sceneGraph.findSprite("globeGroup").getY());
    }

    public void onIndexChanged (int toIndex)
    {
        sceneGraph.findSprite("globeGroup").setVisible(true);

        if(Application.popIn)
        {
            // In pop-in mode indices 1 to 6 map to fadeInAlphas 0 to 5, 7 to 12 to barXSteps or
            // fadeInAlphas 0 to 5, and anything higher is clamped to slot 5.
            if (toIndex == 0)
            {
                // At index 0 the bar returns to its first step with alpha 100 only while
                // scrolling; the globe takes the first fade alpha either way.
                if(scrolling)
                {
                    sceneGraph.findSprite("scrollBar_BG").setPosition(MenuButtonGroup.barXSteps[0], sceneGraph.findSprite("scrollBar_BG").getY());
                    sceneGraph.findSprite("scrollBar_BG").setAlpha(100);
                }

                sceneGraph.findSprite("globeGroup").setAlpha(MenuButtonGroup.fadeInAlphas[0]);
            }
            else if(toIndex >= 1 && toIndex<= 6)
            {
                sceneGraph.findSprite("globeGroup").setAlpha(MenuButtonGroup.fadeInAlphas[toIndex-1]);
            }
            else if (toIndex >= 7 && toIndex <=12)
            {
                // While scrolling, indices 7 to 12 hold the globe at fade slot 5 and step the bar;
                // otherwise only the bar fades and the globe is left as it is.
                if(scrolling)
                {
                    sceneGraph.findSprite("globeGroup").setAlpha(MenuButtonGroup.fadeInAlphas[5]);
                    sceneGraph.findSprite("scrollBar_BG").setPosition(MenuButtonGroup.barXSteps[toIndex-7], sceneGraph.findSprite("scrollBar_BG").getY());
                }
                else
                {
                    sceneGraph.findSprite("scrollBar_BG").setAlpha(MenuButtonGroup.fadeInAlphas[toIndex-7]);
                }
            }
            else
            {
                // Negative indices also land here, along with those above 12.
                sceneGraph.findSprite("globeGroup").setAlpha(MenuButtonGroup.fadeInAlphas[5]);
                if(scrolling)
                    sceneGraph.findSprite("scrollBar_BG").setPosition(MenuButtonGroup.barXSteps[5], sceneGraph.findSprite("scrollBar_BG").getY());
            }
        }
        else
        {
            // Indices 0 to 20 use globeXFrames directly, or globeXSteps in steps of five (e.g. 12 gives
            // slot 2); beyond 20 the last slot is kept.
            if(toIndex >= 0 && toIndex <=20)
            {
                // toIndex/5 reaches 4 at index 20, so globeXSteps must hold at least five entries
                // and globeXFrames at least twenty-one.
                if(TickerController.enabled == false)
                {
                    sceneGraph.findSprite("globeGroup").setPosition(MenuButtonGroup.globeXSteps[toIndex/5], sceneGraph.findSprite("globeGroup").getY());
                }
                else
                {
                    sceneGraph.findSprite("globeGroup").setPosition(MenuButtonGroup.globeXFrames[toIndex], sceneGraph.findSprite("globeGroup").getY());
                }
            }
            else
            {
                // Negative indices also take this branch and get the last slot.
                if(TickerController.enabled == false)
                {
                    sceneGraph.findSprite("globeGroup").setPosition(MenuButtonGroup.globeXSteps[4], sceneGraph.findSprite("globeGroup").getY());
                }
                else
                {
                    sceneGraph.findSprite("globeGroup").setPosition(MenuButtonGroup.globeXFrames[20], sceneGraph.findSprite("globeGroup").getY());
                }
            }
        }
    }

    public void onEvent (int type)
    {
        // Pop-in mode reacts to event type 0 and the other mode to type 7; all other types are
        // ignored.
        boolean hit= (Application.popIn ? (type == 0) : (type == 7));
        if (hit)
        {
            globeModel.getButton(1).runForward();
        }
    }

    public void runForward()
    {
        // Set before the base run starts; onIndexChanged and onClose both read it.
        scrolling = true;
        globeModel.getButton(2).prepareForward();
        setListener(this);
        super.runForward();
    }

    public void runBackward()
    {
        try
        {
            // Any exception thrown by these steps is caught and ignored, so the call always
            // returns normally.
            scrolling = false;
            setListener(this);
            resetScroll();
            super.runBackward();
        }
        catch(Exception e){}
    }

    public void onClose()
    {
        // While scrolling, key 1 is passed to the navigation state; otherwise that state is
        // suspended.
        if(scrolling)
            navigation.getState().handleKey(1);
        else
            navigation.getState().suspend();
    }
}
