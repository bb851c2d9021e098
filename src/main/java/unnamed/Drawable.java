/*
 * Paintable item with position, width, opacity, visibility and stacking z-order.
 */
package unnamed;

import java.awt.Graphics2D;

public interface Drawable {

    int getX();
    int getY();
    int getWidth();
    void setAlpha(int aAlpha);
    void setPosition(int aX, int aY);
    void paint(Graphics2D g);
    void setVisible(boolean aVisible);
    int getZOrder();

}
