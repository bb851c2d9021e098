/*
 * Image regions looked up by URL, held and released per holder.
 */
package unnamed;

public interface ImageCache
{
    ImageRegion getImage(String fileURL, TimeSource holder);
    void releaseImage(String fileURL,TimeSource holder);
    void clear();
    void maintain();
}
