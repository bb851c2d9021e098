package unnamed;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * A ComponentGroup whose children show only inside its own rectangle.
 */
public class ClipGroup extends ComponentGroup {

    public ClipGroup(Container parent, int x, int y, int w, int h, int layer) {
        super(parent, x, y, w, h, layer);
    }

    /**
     * Only the part of a repaint area inside the rectangle is passed on.
     */
    protected void passUp(int x1, int y1, int x2, int y2) {
        // The area is clamped to the rectangle; an area wholly outside gives x1 >= x2 or y1 >= y2
        // and is dropped.
        x1 = Math.max(x1, x);
        y1 = Math.max(y1, y);
        x2 = Math.min(x2, maxX);
        y2 = Math.min(y2, maxY);
        if (x1 < x2 && y1 < y2) {
            super.passUp(x1, y1, x2, y2);
        }
    }

    protected void paintContent(Graphics2D g) {
        Shape clip = g.getClip();
        g.clipRect(x, y, maxX - x, maxY - y);
        super.paintContent(g);
        // The caller's clip is restored so later drawing is not cut to this rectangle.
        g.setClip(clip);
    }

}
