/*
 * Base for ticker elements that starts with an empty placeholder group and swaps in screen 4's
 * pullDownGroup when bindElement runs.
 */
package unnamed;

import java.util.ArrayList;

public abstract class TickerElementBase {
   protected ComponentGroup element;
   private ArrayList elements;
   private ArrayList listeners;
   protected TickerController controller;

   public TickerElementBase(TickerController controller) {
      this.controller = controller;
      this.elements = new ArrayList();
      this.listeners = new ArrayList();
      this.element = new ComponentGroup(null, 0, 0, 0, 0, 0);
   }

   public void bindElement() {
      // Needs the controller's scene, which exists only after TickerController.start; the found
      // sprite must be a ComponentGroup.
      this.element = (ComponentGroup)this.controller.getScene().getScreen(4).findSprite("pullDownGroup");
   }

   public abstract void initialize();

   public abstract Drawable getDrawable();
}
