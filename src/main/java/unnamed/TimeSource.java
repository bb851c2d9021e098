package unnamed;

/**
 * Holder of a cached image: the caches read its size estimate and tell it when its image is ready.
 */
public interface TimeSource {

    /**
     * The size estimate of the holder's image, which the caches use as the entry size.
     */
    long getSizeEstimate();

    /**
     * Called once the image the holder waits for is ready.
     */
    void update();

}
