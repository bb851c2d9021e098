package unnamed;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;

/**
 * Sprite that paints with a percentage alpha. The span from x to maxX and from y to maxY is its
 * area, and the accessors read from these fields as shown.
 */
public abstract class AlphaSprite implements Drawable {
  protected int x, maxX, y, maxY;
  protected Container container;
  private int zOrder;
  private boolean visible;
  private int alpha; // 0-100 inclusive

  protected AlphaSprite(Container container, int zOrder) {
    this(container, 100, zOrder);
  }

  protected AlphaSprite(Container container, int alpha, int zOrder) {
    this.container = container;
    this.zOrder = zOrder;
    visible = false;
    this.alpha = alpha;
  }

  public void setVisible(boolean visible) {
    // A no-op when the state is unchanged, so the sprite is never added twice.
    if (this.visible == visible) return;
    if (visible) {
      this.visible = true;
      // On show, the flag is set before repaint, because repaint does nothing while the sprite is
      // hidden.
      container.add(this, zOrder);
      repaint();
    } else {
      // On hide, repaint runs while still visible so the old area is queued, and only then is the
      // flag cleared.
      container.remove(this);
      repaint();
      this.visible = false;
    }
  }

  public boolean isVisible() {
    return visible;
  }

  public void setContainer(Container container) {
    // Ensure that remove and repaint is in same container
    if (this.container.contains(this)) {
      this.container.remove(this);
      container.add(this, getZOrder());
    }

    this.container = container;
    repaint();
  }

  public int getZOrder() {
    return zOrder;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getWidth() {
    return maxX - x;
  }

  public int getHeight() {
    return maxY - y;
  }

  public void setPosition(int x, int y) {
    // The size is captured before moving, so the same extent is kept. Both the old and the new
    // area are repainted.
    if (this.x == x && this.y == y) return;
    int width = getWidth();
    int height = getHeight();
    repaint();
    this.x = x;
    this.y = y;
    maxX = this.x + width;
    maxY = this.y + height;
    repaint();
  }

  public void setAlpha(int alpha) {
    if (this.alpha == alpha) return;
    this.alpha = alpha;
    repaint();
  }

  /** Do not call directly. To be called by the container in which this sits. */
  public void paint(Graphics2D g) {
    // Cache and override composite so it can be restored to the previous state
    Composite c = g.getComposite();
    // Full opacity (100) skips the composite change. Otherwise the previous composite is restored
    // after painting.
    if (alpha != 100) applyAlpha(g, c);
    paintContent(g);
    if (alpha != 100) g.setComposite(c);
  }

  /** Do not call directly. To be called by this.paint() only. */
  protected abstract void paintContent(Graphics2D g);

  /** Queues a repaint for this sprite if in a valid state. */
  protected void repaint() {
    // Empty or hidden areas queue no repaint.
    if (visible && maxX - x > 0 && maxY - y > 0)
      container.repaintArea(x, y, maxX, maxY);
  }

  private void applyAlpha(Graphics2D g, Composite c) {
    // Assumes the current composite is an AlphaComposite, or the cast fails. The alpha is scaled,
    // for example 50 on an existing 0.8 gives 0.4.
    float oldAlpha = ((AlphaComposite) c).getAlpha();
    float newAlpha = alpha / 100.0F * oldAlpha;
    if (g.getComposite() == AlphaComposite.Src) {
      g.setComposite(AlphaComposite.getInstance(
            AlphaComposite.SRC, newAlpha));
    } else {
      g.setComposite(AlphaComposite.getInstance(
            AlphaComposite.SRC_OVER, newAlpha));
    }
  }
}
