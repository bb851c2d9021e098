/*
 * Builds the ticker bar sprites: a group, a clip mask inside it holding the scroll background, and
 * a text fader on the parent.
 */
package unnamed;

public class FeedTickerView extends SpriteGroup {
   public FeedTickerView(ListenerList list, ComponentGroup parent) {
      super(list);
      ComponentGroup barGroup = new ComponentGroup(parent, 400, 184, 723, 57, 123);
      ClipGroup mask = new ClipGroup(barGroup, 400, 184, 723, 57, 1);
      ImageWidget fader = new ImageWidget(parent, BaseScene.emptyRegion, 700, 185, 121);
      ImageWidget background = new ImageWidget(mask, BaseScene.emptyRegion, 400, 614, 0);
      // sprites and names are parallel, so names[i] is the lookup name of sprites[i] for
      // findSprite callers.
      this.sprites = new Drawable[]{barGroup, mask, background, fader};
      this.names = new String[]{"barGroup", "bar_Mask", "scrollBar_BG", "textFader"};
   }
}
