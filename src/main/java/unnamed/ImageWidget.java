package unnamed;

import java.awt.Graphics2D;

/**
 * A sprite that paints an image region at its position, sized by the region.
 */
public class ImageWidget extends AlphaSprite {

    private ImageRegion region;

    public ImageWidget(Container container, ImageRegion region, int x, int y, int layer) {
        super(container, layer);
        this.x = x;
        this.y = y;
        this.region = region;
        this.maxX = x + region.getWidth();
        this.maxY = y + region.getHeight();
    }

    /**
     * Swaps the region shown (e.g. the next animation frame); the old and the new area are
     * repainted.
     */
    public void setImage(ImageRegion region) {
        // Repainting before the swap queues the old area and after it the new one, so a smaller
        // frame leaves none of the old one on screen.
        repaint();
        this.region = region;
        maxX = x + region.getWidth();
        maxY = y + region.getHeight();
        repaint();
    }

    protected void paintContent(Graphics2D g) {
        region.draw(g, x, y, maxX - x, maxY - y);
    }

}
