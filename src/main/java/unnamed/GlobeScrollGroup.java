/*
 * Builds the sprites for a globe panel at a given position: a 1920×1080 component group, the globe
 * animation frame and a glow image. A 503×66 clip mask sits 16 px right and 8 px below the panel
 * origin. The ticker bar inside it starts at panelX - 491, 507 px left of the mask's edge, so with
 * panelX 0 the mask spans 16 to 519 while the bar begins at -491. names gives the label for the
 * sprite at the same index in sprites.
 */
package unnamed;

public class GlobeScrollGroup extends SpriteGroup {

    public GlobeScrollGroup(ListenerList owner, ComponentGroup group, int panelX, int panelY) {
        super(owner);
        ComponentGroup globeGroup = new ComponentGroup(group,
                panelX,
                panelY,
                1920,
                1080,
                122
        );
        ImageWidget globe = new ImageWidget(globeGroup, GlobeFrames.globeAnim01, panelX, panelY, 1);
        ImageWidget globe_Glow = new ImageWidget(globeGroup, BaseScene.emptyRegion, 223, 118, 1);
//Scroll bars
        ClipGroup scrollBarMask = new ClipGroup(globeGroup, panelX + 16, panelY + 8, 503, 66, 0);
        ImageWidget scrollBarBg = new ImageWidget(scrollBarMask, GlobeFrames.tickerBar, panelX - 491, panelY + 8, 0);
        sprites = new Drawable[] {globeGroup, scrollBarMask, scrollBarBg, globe, globe_Glow};
        names = (new String[]{
                "globeGroup", "scrollBar_Mask", "scrollBar_BG", "globe", "globe_Glow"
        });

    }

}
