package unnamed;

public interface Scrollable
{
    void resetScroll();
    void scrollTo(int skippedTicks, int timeMillis);
    boolean canScroll();
}
