/*
 * Sprite that draws an image fetched from the shared ImageCache by key, registering itself as the
 * cache listener so update repaints it when loading ends. While a new image loads, paintContent
 * can show an earlier image kept by setImageKey or a fixed fallback region; hiding the sprite
 * releases its cache claim.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

public class ImageElement extends AlphaSprite implements TimeSource {
   private ImageRegion image;
   private ImageRegion loadedImage;
   private String key;
   public static ImageCache cache;

   public ImageElement(Container parent, String key, int x1, int y1, int width, int height, int layer, ImageRegion region) {
      super(parent, layer);
      this.x = x1;
      this.y = y1;
      this.maxX = this.x + width;
      this.maxY = this.y + height;
      this.image = region;
      if (key != null) {
         this.setImageKey(key);
      } else {
         this.clearImage();
      }

   }

   public long getSizeEstimate() {
      // Bytes at four per pixel, from the fallback region when set, else the sprite bounds: 200 by
      // 100 gives 80000.
      return this.image != null ? this.image.getWidth() * this.image.getHeight() * 4 : this.getWidth() * this.getHeight() * 4;
   }

   public void setVisible(boolean visible) {
      super.setVisible(visible);
      if (!visible) {
         this.releaseImage();
         this.loadedImage = null;
      }

   }

   public void setImageKey(String key) {
      this.setImageKey(key, false);
   }

   public void setImageKey(String key, boolean takeOwnership) {
      // With takeOwnership, the old key's cached image is fetched before release so it can be
      // drawn until the new one is ready; it is null if the old one wasn't loaded.
      if (this.key != null && takeOwnership) {
         this.loadedImage = cache.getImage(this.key, null);
      } else {
         this.loadedImage = null;
      }

      this.releaseImage();
      this.key = key;
      if (this.key != null) {
         // Registers this element as listener; the returned region is ignored because paintContent
         // asks again.
         cache.getImage(this.key, this);
      }

      this.repaint();
   }

   public void clearImage() {
      this.releaseImage();
      this.key = null;
      this.repaint();
   }

   public void update() {
      this.repaint();
   }

   /**
    * Drawing order is the cached image, then the previous loaded image, then the fallback region,
    * if there is one.
    */
   protected void paintContent(Graphics2D g) {
      if (this.key != null) {
         // Passing this on each paint re-registers the listener, keeping the entry in use after
         // notifyListeners cleared it; with a null key nothing is drawn, not even the fallback.
         ImageRegion im = cache.getImage(this.key, this);
         if (im != null) {
            im.draw(g, this.x, this.y, this.maxX - this.x, this.maxY - this.y);
         } else if (this.isLoaded(this.loadedImage)) {
            this.loadedImage.draw(g, this.x, this.y, this.maxX - this.x, this.maxY - this.y);
         } else if (this.image != null) {
            this.image.draw(g, this.x, this.y, this.maxX - this.x, this.maxY - this.y);
         }
      }

   }

   private void releaseImage() {
      if (this.key != null) {
         cache.releaseImage(this.key, this);
      }

   }

   private boolean isLoaded(ImageRegion im) {
      // checkImage only reads status and starts no loading itself.
      return im != null && (Toolkit.getDefaultToolkit().checkImage(im.getImage(), -1, -1, null) & ImageObserver.ALLBITS) == ImageObserver.ALLBITS;
   }
}
