/*
 * Appends items in FIFO order under the object's lock, notifying one waiting thread when an item
 * goes into an empty queue.
 */
package unnamed;

import java.util.LinkedList;

public class ObjectQueue
{
    private LinkedList items;

    public ObjectQueue()
    {
        this.items = new LinkedList();
    }

    public synchronized void enqueue(Object item)
    {
        if (items.isEmpty())
        {
            notify();
        }
        items.addLast(item);
    }
}
