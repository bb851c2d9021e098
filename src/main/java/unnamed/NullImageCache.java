/*
 * ImageCache that holds nothing: getImage always returns null and the other calls do nothing.
 */
package unnamed;

public class NullImageCache implements ImageCache {
   public ImageRegion getImage(String key, TimeSource listener) {
      return null;
   }

   public void releaseImage(String key, TimeSource listener) {
   }

   public void clear() {
   }

   public void maintain() {
   }
}
