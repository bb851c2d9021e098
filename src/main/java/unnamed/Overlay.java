/*
 * A key listener that can also paint itself onto a Graphics2D.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.event.KeyListener;

public interface Overlay extends KeyListener
{
  void paint(Graphics2D g);
}
