/*
 * Collection of Scrollable objects behind the ListenerRegistry calls; add keeps duplicates, remove
 * drops only the first equal entry and contains tests by equals.
 */
package unnamed;

import java.util.ArrayList;

public class ListenerList extends LayerList implements ListenerRegistry {
   private ArrayList elements;
   private ArrayList pending;
   private int capacity;

   public ListenerList(int capacity) {
      this.capacity = capacity;
      this.elements = new ArrayList();
      this.pending = new ArrayList();
   }

   public void add(Scrollable scrollable) {
      this.elements.add(scrollable);
   }

   public void remove(Scrollable scrollable) {
      this.elements.remove(scrollable);
   }

   public boolean contains(Scrollable scrollable) {
      return this.elements.contains(scrollable);
   }
}
