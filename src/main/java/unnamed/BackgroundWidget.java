package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

/**
 * A feed widget that shows an image file from the disc's data folder, where ButtonItem shows a
 * downloaded one. The file is looked up in the primary folder first, then in the fallback folder.
 */
public class BackgroundWidget extends TickerElementBase {

   private ImageWidget view;

   /**
    * The image's top-left w x h is shown at (x, y) on layer z. alpha is a transparency
    * percentage, as in ButtonItem: 30 gives opacity 70.
    */
   public BackgroundWidget(TickerController controller, String name, int x, int y, int z, int w, int h, int alpha) {
      super(controller);
      // The fallback folder is used only when the file is missing from the primary one.
      File file = new File(BaseScene.onDiscDir, name);
      if (!file.exists()) {
         file = new File(BaseScene.fallbackDir, name);
      }
      Image image = Toolkit.getDefaultToolkit().createImage(file.getPath());
      // Loaded before use, since the widget is not repainted when the image arrives.
      ImageLoader.loadImageSync(image);
      view = new ImageWidget(element, new ImageRegion(image, name, 0, 0, w, h), x, y, z);
      view.setAlpha(100 - alpha);
   }

   public void initialize() {
      // The view is attached to element again, the container it was built with.
      view.setContainer(element);
   }

   public Drawable getDrawable() {
      return view;
   }
}
