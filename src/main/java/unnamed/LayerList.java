/*
 * Keeps drawables in ascending z-order and collects rectangles of areas to repaint.
 */
package unnamed;

import java.util.ArrayList;

public class LayerList implements Container {

    private ArrayList items = new ArrayList();
    private RecordList rects = new RecordList();
    private boolean dirty = false;

    public void add(Drawable aItem, int aZOrder) {
        // Items with equal z-order go after existing ones, keeping insertion order among
        // themselves.
        items.add(findInsertIndex(aZOrder), aItem);
    }

    public void remove(Drawable aItem) {
        items.remove(aItem);
    }

    public boolean contains(Drawable aItem) {
        return items.contains(aItem);
    }

    /**
     * Clamps the area to 1920 by 1080, then hands it to the first box whose intersects test
     * accepts it widened by 20 pixels on each side; a new box is added only when none does.
     * Example: with box (0,0,100,100), the area (110,10,150,50), widened to (90,-10,170,70), goes
     * to that box's expand.
     */
    public void repaintArea(final int aX1, final int aY1, final int aX2, final int aY2) {
        RecordList boxes = rects;
        int x1 = Math.max(0, aX1);
        int y1 = Math.max(0, aY1);
        int x2 = Math.min(1920, aX2);
        int y2 = Math.min(1080, aY2);

        int n = boxes.size();
        for (int i=0; i<n; i++) {
            BoundingBox c = boxes.get(i);
            if (c.intersects(x1-20, y1-20, x2+20, y2+20)) {
                c.expand(x1, y1, x2, y2);
                return;
            }
        }

        boxes.add(x1, y1, x2, y2);
    }

    private int findInsertIndex(int aZOrder) {
        ArrayList items = this.items;
        int n = items.size();
        for (int i = 0; i<n; i++) {
            if (((Drawable) items.get(i)).getZOrder() > aZOrder) {
                return i;
            }
        }

        return items.size();
    }

}
