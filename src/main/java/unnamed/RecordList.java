/*
 * Growable list of BoundingBox objects that are allocated ahead and reused. add overwrites the
 * fields of the next spare box instead of creating one, and get returns the stored box itself.
 * Nothing shown lowers size.
 */
package unnamed;

class RecordList {
    private int size = 0;
    private BoundingBox[] items;
    
    RecordList() {
    	BoundingBox[] newItems = new BoundingBox[20];
    	int size = newItems.length;
    	for (int i = 0; i < size; i++) {
    		newItems[i] = new BoundingBox(0, 0, 0, 0);
    	}
    	items = newItems;
    }
    
    public void add(int left, int right, int top, int bottom) {
    	ensureCapacity(size + 1);
    	BoundingBox rect = items[size];
    	rect.left = left;
    	rect.right = right;
    	rect.top = top;
    	rect.bottom = bottom;
    	size++;
    } 
    
    public BoundingBox get(int i) {
    	if (i >= 0 && i < size()) {
    		return items[i];
    	}
    	throw new IndexOutOfBoundsException();
    }
    
    public int size() {
    	return size;
    }
    
    private void ensureCapacity(int minCapacity) {
    	// Grows only when the length is not strictly greater than the need. With 20 slots and size
    	// 19, adding needs 20, which triggers growth to 25 even though one slot is still free.
    	if (items.length > minCapacity) {
    		return;
    	}
    	
    	BoundingBox[] newItems = new BoundingBox[minCapacity + 5];
    	System.arraycopy(items, 0, newItems, 0, items.length);
    	
    	for (int i = items.length, l = newItems.length; i < l; i++) {
    		newItems[i] = new BoundingBox(0, 0, 0, 0);
    	}
    	items = newItems;
    }
}
