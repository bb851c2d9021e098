/*
 * Names a rectangle of a larger image and draws it: draw scales the whole rectangle into a target
 * box, and drawSub draws a part given by offsets from the rectangle's corner.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;

public class ImageRegion {

    private Image image;
    private String label;
    private int srcX;
    private int srcY;
    private int width;
    private int height;


    public ImageRegion(Image aImage) {
        // Image.getWidth(null) and getHeight(null) return -1 while the size is unknown, so the
        // image should be loaded first.
        this(aImage, "", 0, 0, aImage.getWidth(null), aImage.getHeight(null));
    }

    public ImageRegion(Image aImage, String aLabel, int aX, int aY, int aW, int aH) {
        image = aImage;
        label = aLabel;
        srcX = aX;
        srcY = aY;
        width = aW;
        height = aH;
    }

    public Image getImage() {
        return image;
    }

    public void draw(Graphics g, int xp, int yp, int w, int h) {
        g.drawImage(image, xp, yp, xp + w, yp + h, srcX, srcY, srcX + width, srcY + height, null);
    }

    /**
     * Example: with srcX 100, xs 10 and xe 30, the source columns run from 110 to 130.
     */
    public void drawSub(Graphics g, int x1, int y1, int x2, int y2, int xs, int ys, int xe, int ye) {
            g.drawImage(image, x1, y1, x2, y2, srcX + xs, srcY + ys, srcX + xe, srcY + ye, null);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
