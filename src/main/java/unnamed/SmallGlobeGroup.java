/*
 * Builds a fixed-position, smaller globe panel: a 300×173 group at (1668,121), the first globe
 * frame at (1688,143), a glow at (1662,118) and the top bar at (1708,184). Unlike
 * GlobeScrollGroup, it has no clip mask around the bar. names labels the sprite at the same index
 * in sprites.
 */
package unnamed;

public class SmallGlobeGroup extends SpriteGroup {

    public SmallGlobeGroup(ListenerList owner, ComponentGroup group) {
        super(owner);
        ComponentGroup globeGroup = new ComponentGroup(group,
                1668,
                121,
                300,
                173,
                150
        );
        ImageWidget globe = new ImageWidget(globeGroup, TickerImages.globeFrame00, 1688, 143, 19);
        ImageWidget globe_Glow = new ImageWidget(globeGroup, TickerImages.globeGlow, 1662, 118, 18);
//Scroll bars
        ImageWidget scrollBarBg = new ImageWidget(
                globeGroup,
                TickerImages.topbarLeft,
                1708,
                184,
                3
        );
        sprites = new Drawable[] {globeGroup, scrollBarBg, globe, globe_Glow};
        names = (new String[]{
                "globeGroup", "scrollBar_BG", "globe", "globe_Glow"
        });

    }

}
