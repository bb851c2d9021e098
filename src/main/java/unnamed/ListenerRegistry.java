/*
 * Container that can also add, remove and query Scrollable objects.
 */
package unnamed;

public interface ListenerRegistry extends Container {
   void add(Scrollable scrollable);

   void remove(Scrollable scrollable);

   boolean contains(Scrollable scrollable);
}
