/*
 * Full-frame AlphaSprite spanning 0 to 1920 by 0 to 1080 that paints by handing the graphics
 * context to its Overlay.
 */
package unnamed;

import java.awt.Graphics2D;

public class BackgroundElement extends AlphaSprite {
   private Overlay owner;

   public BackgroundElement(Container parent, Overlay host, int layer) {
      super(parent, layer);
      this.owner = host;
      this.x = 0;
      this.maxX = 1920;
      this.y = 0;
      this.maxY = 1080;
   }

   protected void paintContent(Graphics2D g) {
      this.owner.paint(g);
   }
}
