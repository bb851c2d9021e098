/*
 * Keeps two separate lists: drawables held in ascending z-order and painted in that order, so
 * higher z-orders paint last and land on top, and scrollable animations stepped on each tick. Both
 * animation passes loop over a fresh copy of the animation list, so adding or removing animations
 * during a pass does not disturb the loop. Repaint requests go on to the DiscPlayer with the left
 * edge clamped.
 */
package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;

/** Coordinator for animating an indexed collection of sprites. */
public class AnimatedSpriteGroup extends ListenerList {
  
  /**
   * The snapshot list is reused: snapshotAnimations clears and refills it before each pass instead
   * of building a new list.
   */
  private ArrayList sprites, animating,
          // Copy of the animations iterated during a step
          snapshot;
  private final DiscPlayer renderer;

  public AnimatedSpriteGroup(DiscPlayer renderer) {
    super(40);
    
    this.renderer = renderer;
    
    sprites = new ArrayList();
    animating = new ArrayList();
    snapshot = new ArrayList();
  }

  public void stopAnimations() {
    // Working on the copy keeps the loop intact if a reset adds or removes animations; afterwards
    // every animation is dropped.
    snapshotAnimations();
    for (int i = 0; i < snapshot.size(); i++)
      ((Scrollable) snapshot.get(i)).resetScroll();
    animating.clear();
  }

  public void add(Scrollable animation) {
    animating.add(animation);
  }

  public void remove(Scrollable animation) {
    animating.remove(animation);
  }

  public boolean contains(Scrollable s) {
    return animating.contains(s);
  }

  /** Steps through contained animations in discrete intervals */
  public void advanceAnimations(int tickLength, int elapsedTime) {
    snapshotAnimations();
    try {
      for (int j = 0; j < snapshot.size(); j++) {
        final Scrollable op = (Scrollable) snapshot.get(j);
        // Skips any animation that an earlier advance in this same step has removed.
        if (contains(op))
          op.advance(tickLength, elapsedTime);
      }
      
      // Finished animations are reset only after every animation has advanced, and they stay in
      // the list.
      for (int j = 0; j < snapshot.size(); j++) {
              Scrollable op = (Scrollable) snapshot.get(j);
              if (op.isFinished())
                op.resetScroll();
            }
        } catch (Exception e) {
          ErrorLog.log("advance animation exception", 300);
          ErrorLog.logException(e, false);
        }
  }
  
  /**
   * Add programmatic drawable object to indexed collection.
   */
  public void add(Drawable d, int zIndex) {
    // Ties go after existing sprites with the same z-order: with z-orders [1,3,3,5], inserting 3
    // gives index 3.
    sprites.add(findInsertIndex(zIndex), d);
  }

  /**
   * Removes the drawable from the indexed collection.
   */
  public void remove(Drawable d) {
    sprites.remove(d);
  }

  public boolean contains(Drawable s) {
    return sprites.contains(s);
  }

  public void repaintArea(int x1, int y1, int x2, int y2) {
    
    // The left edge is raised to at least 0 when popIn is set, otherwise to at least 953; the
    // other coordinates pass unchanged.
    if (Application.popIn)
      renderer.repaintArea(Math.max(x1, 0), y1, x2, y2);
    else
      renderer.repaintArea(Math.max(x1, 953), y1, x2, y2);
  }

  public void paint(Graphics2D g) {
    // The size is read once, so a sprite added during painting is not painted in this pass.
    int length = sprites.size();
    for (int j = 0; j < length; j++) {
      ((Drawable) sprites.get(j)).paint(g);
    }
  }

  private void snapshotAnimations() {
    snapshot.clear();
    snapshot.addAll(animating);
  }

  /** Linear search for the first sprite with a higher z-order */
  private int findInsertIndex(int zOrder) {
    ArrayList animations = sprites;
    int length = animations.size();
    for (int i = 0; i < length; i++) {
      if (((Drawable) animations.get(i)).getZOrder() > zOrder)
        return i;
    }
    return animations.size();
  }

}
