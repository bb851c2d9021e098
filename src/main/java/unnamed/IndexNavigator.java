/*
 * Moves an index step by step through a range on each advance call, after adding itself to a
 * registry. setRange, or one of the run and prepare helpers, sets start, end, direction, home,
 * rest, delay and the clear flag. begin registers the object and reports the start index. Each
 * advance moves current toward end, fires listener events for every index passed and calls
 * onIndexChanged. At the end it either jumps to restIndex or calls onClose. resetScroll reports
 * homeIndex and unregisters. Subclasses supply onIndexChanged.
 */
package unnamed;

public abstract class IndexNavigator implements Scrollable {
    private ListenerRegistry registry;
    private int size;
    private Drawable[] items;
    private Slot[] slots;
    private int current;
    private int end;
    /**
     * -1 means stop at end. Any other value makes the advance after reaching end jump here, so the
     * run loops.
     */
    private int restIndex;
    private Handler listener;
    /**
     * Index that resetScroll reports before unregistering; -1 skips that report.
     */
    private int homeIndex;
    private int delay;
    private boolean pendingClear;
    /**
     * One step before the first index, so the first move lands on the start.
     */
    private int startIndex;
    private int direction;
    private boolean circular;
    
    public IndexNavigator(ListenerRegistry registry, int size) {
        this(registry, size, false);
    }
    
    public IndexNavigator(ListenerRegistry registry, int size, boolean circular) {
        this.registry = registry;
        this.size = size;
        
        items = new Drawable[0];
        slots = new Slot[0];
        
        this.circular = circular;
        
        current = -1;
        end = size - 1;
        restIndex = -1;
        listener = null;
        homeIndex = end;
        delay = 0;
        pendingClear = false;
        startIndex = -1;
        direction = 1;
    }

    public void resize(int size) {
        this.resetScroll();
        
        this.size = size;
        current = -1;
        end = size - 1;
        restIndex = -1;
        listener = null;
        homeIndex = end;
        delay = 0;
        pendingClear = false;
        startIndex = -1;
        direction = 1;
    }
    
    public void setRange(int start, int end, int home, int rest, boolean clear, int event_delay) {
        // Direction comes from the unclamped arguments, before clamping.
        direction = (start <= end ? 1 : -1);
        
        if(start < 0)
            start = 0;
        else if(start >= size)
            start = size - 1;
        
        // end above the range is clamped to size, one past the last index, while start is clamped
        // to size - 1.
        if(end < 0)
            end = 0;
        else if(end >= size)
            end = size;
        
        // For size 10, a forward start of 0 gives -1 and a backward start of 9 gives 10.
        if (direction == 1)
            startIndex = Math.max(start - 1, -1);
        else
            startIndex = Math.min(start + 1, size);
        
        current = startIndex;
        this.end = end;
        homeIndex = home;
        restIndex = rest;
        pendingClear = clear;
        delay = event_delay;
    }

    public void begin() {
        resetScroll();
        
        current = startIndex;
        
        registry.add(this);

        onIndexChanged(current + direction);
    }

    public void resetScroll() {
        // Does nothing when not registered, so calling it twice, or before begin, has no effect.
        if (registry.contains(this)) {
            if (homeIndex != -1) {
                onIndexChanged(homeIndex);
            }

            registry.remove(this);
        }
    }

    /**
     * skippedTicks counts extra steps: one call moves 1 + skippedTicks positions, clamped at end, and
     * fires onEvent for every index passed.
     */
    public void advance(int skippedTicks, int timeMillis) {
        // Counts down by the same number of ticks as the move. isFinished waits until delay
        // reaches 0 or below.
        if(delay > 0)
            delay -= (1 + skippedTicks);
        
        if (current == end && restIndex != -1) {
            current = restIndex;
            
            onEvent(current);
        } else if (current != end) {
            // Example: direction 1, current 2, end 9, skippedTicks 2. current becomes 5 and events
            // fire for 3, 4 and 5. From 8 with skippedTicks 5, the move is clamped to 9 and fires
            // only 9.
            int sentinel = current + direction;
            
            if (direction == 1)
                current = Math.min(current + 1 + skippedTicks, end);
            else
                current = Math.max(current - 1 - skippedTicks, end);
            
            for (int nextSentinel = sentinel; nextSentinel != current + direction; nextSentinel += direction)
                onEvent(nextSentinel);
        }

        onIndexChanged(current);

        // This runs on every advance made while sitting at end with no rest index, so onClose can
        // fire more than once.
        if (current == end && restIndex == -1) {
            onClose();
        }
        
        // One-shot: the clear is applied on the first advance after setRange and then switched
        // off.
        if(pendingClear) {
            deactivateItems();
            pendingClear = false;
        }
    }

    public boolean isFinished() {
        return (current == end &&
                restIndex == -1 &&
                delay <= 0);
    }

    public int getSize() {
        return size;
    }
    
    public abstract void onIndexChanged(int index);

	public void setListener(Handler scrollHandler) {
		this.listener = scrollHandler;
	}

	public void setCursor(int pos) {
		// The next advance with no skipped ticks lands on pos. For example, with direction 1,
		// setCursor(4) sets current to 3.
		current = pos - direction;
	}

	public void runFromStart() {
		// Rest index 0 sends the run back to the first index after the last, so it never finishes.
		// Home -1 skips the reset report.
		setRange(0, size - 1, -1, 0, false, 0);
		begin();
	}

	public void runForward() {
		prepareForward();
		begin();
	}

	public void prepareForward() {
		// Home is the last index, so resetScroll jumps to the end.
		setRange(0, size - 1, size - 1, -1, false, 0);
	}
	
	public void runBackward() {
		prepareBackward();
		begin();
	}
	
	public void prepareBackward() {
		// Home is 0, so resetScroll jumps to the first index.
		setRange(size - 1, 0, 0, -1, false, 0);
	}

	public int getCurrent() {
		return current;
	}

	private void onEvent(int currentIndex) {
		if(null != listener){
			listener.onEvent(currentIndex);
		}
	}
	
	private void onClose(){
		if(null != listener){
			listener.onClose();
		}
	}

    private void deactivateItems() {
        int length = items.length;
        for (int i = 0; i < length; i++) {
            items[i].setVisible(false);
        }
    }

}
