package unnamed;

public interface Scrollable
{
    void resetScroll();
    void scrollTo(int destY, int duration);
    boolean canScroll();
}
