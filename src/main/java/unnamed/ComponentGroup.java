package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A sprite that is also the container of its child sprites. Children are placed in screen
 * coordinates as they stand when the group is built; moving the group moves them all by the same
 * distance. Children are kept ordered by ascending layer and painted in that order.
 */
public class ComponentGroup extends AlphaSprite implements Container {

    private ArrayList items = new ArrayList();
    // The position the group was built at; children are drawn offset by the distance moved since.
    private int baseX;
    private int baseY;

    public ComponentGroup(Container parent, int x, int y, int w, int h, int layer) {
        super(parent, layer);
        this.x = x;
        this.y = y;
        this.maxX = x + w;
        this.maxY = y + h;
        baseX = x;
        baseY = y;
    }

    /**
     * Shows or hides the group with everything in it.
     */
    public void setInputEnabled(boolean enabled) {
        // Hiding also stops repaintArea passing child areas up.
        setVisible(enabled);
    }

    public void add(Drawable drawable, int layer) {
        // Inserted after every child of equal layer, so equal layers keep their order of addition.
        int i = 0;
        // For example, layers 1, 2, 2, 3 and a new layer 2 give index 3, after both 2s.
        while (i < items.size() && ((Drawable) items.get(i)).getZOrder() <= layer) {
            i++;
        }
        items.add(i, drawable);
    }

    public void remove(Drawable drawable) {
        items.remove(drawable);
    }

    public boolean contains(Drawable drawable) {
        return items.contains(drawable);
    }

    /**
     * Takes a child's repaint area (corners x1,y1 to x2,y2), moves it with the group and hands it
     * to the parent. Nothing is passed while the group is hidden.
     */
    public void repaintArea(int x1, int y1, int x2, int y2) {
        if (!isVisible()) return;
        // A group built at x 100 and moved to 130 gives dx 30, so a child's area 100..120 is
        // passed up as 130..150.
        int dx = x - baseX;
        int dy = y - baseY;
        passUp(x1 + dx, y1 + dy, x2 + dx, y2 + dy);
    }

    protected void passUp(int x1, int y1, int x2, int y2) {
        container.repaintArea(x1, y1, x2, y2);
    }

    /**
     * The group's area is the area of its children, so each visible child queues its own.
     */
    protected void repaint() {
        // Every child is cast to AlphaSprite here, though add accepts any Drawable.
        for (int i = 0; i < items.size(); i++) {
            ((AlphaSprite) items.get(i)).repaint();
        }
    }

    protected void paintContent(Graphics2D g) {
        int dx = x - baseX;
        int dy = y - baseY;
        // Children keep their build-time coordinates; the translation is undone after so the
        // caller's transform is unchanged.
        g.translate(dx, dy);
        for (int i = 0; i < items.size(); i++) {
            ((Drawable) items.get(i)).paint(g);
        }
        g.translate(-dx, -dy);
    }

}
