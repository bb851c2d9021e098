/*
 * Accepts Startable tasks; ImageCache2 passes finished image loads to it.
 */
package unnamed;

public interface ScreenVisitor {
   void visit(Startable task);
}
