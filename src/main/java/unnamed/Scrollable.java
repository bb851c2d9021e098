/*
 * Something that advances over time, can be reset and reports completion.
 */
package unnamed;

public interface Scrollable
{
    void resetScroll();
    void advance(int skippedTicks, int timeMillis);
    boolean isFinished();
}
