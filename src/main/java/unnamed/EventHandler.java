/*
 * A ScreenVisitor that also handles ResultTask objects.
 */
package unnamed;

public interface EventHandler extends ScreenVisitor {
    void handle(ResultTask t);
}
