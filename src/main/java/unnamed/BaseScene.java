/*
 * Base for scenes whose constructor runs buildBackground, buildContent and buildOverlay in that
 * order, and whose image is loaded synchronously or flushed through ImageLoader.
 */
package unnamed;

import java.awt.Image;
import java.io.File;

public abstract class BaseScene {
   protected Image image;
   public static ImageRegion emptyRegion;
   protected static final File onDiscDir;
   protected static final File fallbackDir;

   public BaseScene() {
      // These hooks run from the superclass constructor, so subclass field initializers and
      // constructor bodies have not yet run when they execute.
      this.buildBackground();
      this.buildContent();
      this.buildOverlay();
   }

   public void loadImage() throws InterruptedException {
      ImageLoader.loadImageSync(this.image);
   }

   public void flushImage() {
      ImageLoader.flushImage(this.image);
   }

   protected abstract void buildBackground();

   protected abstract void buildContent();

   protected abstract void buildOverlay();

   static {
      onDiscDir = new File(System.getProperty("bluray.vfs.root") + File.separator + "BDMV" + File.separator + "JAR" + File.separator + "89001");
      fallbackDir = new File(System.getProperty("bluray.vfs.root") + File.separator + "BDMV" + File.separator + "JAR" + File.separator + "89011");
   }
}
