package unnamed;

/**
 * Base for runnable playback steps. The two fonts are shared statically by all tasks.
 */
abstract public class PlaybackTask {
  
  public static BitmapFont primaryPlayer;
  public static BitmapFont secondaryPlayer;

  public abstract void run();
}
