/*
 * Abstract runnable task whose subclasses share two static fonts.
 */
package unnamed;

abstract public class PlaybackTask {
  
  public static BitmapFont primaryFont;
  public static BitmapFont secondaryFont;

  public abstract void run();
}
