/*
 * Scrolls a strip of announcement texts leftward, drawn with a bitmap font, repeating the list
 * when it is shorter than the strip. setItems measures each text once. advance moves scrollX and,
 * when the selected text has scrolled off the left edge, passes selection to the next item.
 * paintContent draws rightward from scrollX, wrapping through the list, and marks each text that
 * first reaches the visible area as hidden and active with a running order. items, widths and
 * selected are shared, so widths must be rebuilt through setItems whenever items changes.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

public class CarouselRenderer extends AlphaSprite {

	private ArrayList items;
	/**
	 * Pixel width of each item's text, index-aligned with items.
	 */
	private int[] widths;
	private int selected;
	private int scrollStep;
	/**
	 * Left edge of the selected item. It starts at maxX, so text enters from the right edge.
	 */
	private int scrollX;
	private BitmapFont drawer;
	private Rectangle clipBounds;
	private boolean snapping;
	/**
	 * Pixels between consecutive items. paintContent overwrites it when the list has a single
	 * item.
	 */
	private int gap = 200;
	/**
	 * Running counter passed to setFontSize. It restarts at 1 on the resume index.
	 */
	private int order = 0;
	private boolean focused;
	private int centerOffset;
	
	public CarouselRenderer(Container container, BitmapFont drawer, int x, int y, int width, int height, int depth, int alpha) {
		this(container, drawer, x, y, width, height, depth, alpha, 110);
	}
	
	public CarouselRenderer(Container container, BitmapFont drawer, int x, int y, int width, int height, int depth, int alpha, int centerOffset) {
		super(container, depth, alpha);
		
		this.x = x;
		this.y = y;
		this.maxX = x + width;
		this.maxY = y + height;
		
		items = new ArrayList();
		this.centerOffset = centerOffset;
		widths = new int[0];
		selected = 0;
		scrollStep = 10;
		
		this.drawer = drawer;
		scrollX = maxX;
		clipBounds = new Rectangle();
		snapping = false;	
		focused = false;
	}
	
	public void setItems(ArrayList items) {
		// The list is copied, so the caller's later edits cannot change it and leave widths
		// mismatched with items.
		this.items = new ArrayList(items);
		widths = new int[items.size()];	
		
		for (int i = 0, l = widths.length; i < l; i++) {
			widths[i] = drawer.measureString(((Announcement)items.get(i)).getText());	
		}
	}
	
	public int getWidth(int index) {		
		return widths[index];
	}
	
	public void setSelected(int selected) {
		this.selected = selected;
		scrollX = maxX;
	}
	
	public int getSelected() {
		return selected;
	}
	
	public void setScrollSpeed(int step) {
		// Scales the step by the width of 'a' relative to 96, with a minimum of 1. For example,
		// step 10 with a 48-pixel 'a' gives 10*48/96 = 5. With a 5-pixel 'a' it gives 0.52, which
		// becomes 1.
		scrollStep = (int) Math.max(1, (float) step * drawer.getCharWidth('a') / 96.0f);
	}
	
	public void advance(int ticks) {
		// While snapping, each call moves exactly one step, whatever number of ticks was skipped.
		if (snapping) {
			scrollX -= scrollStep;
		} else {
			scrollX -= (scrollStep * ticks);
		}
		container.repaintArea(x, y, maxX, maxY);
		
		// Guard
		if (widths.length == 0) {
			return;
		}
		
		int width = widths[selected];
		// Selection moves once the selected item's right edge is left of x + 20. For example, with
		// x = 0, width 300 and scrollX = -281, the edge is at 19. Adding width + gap (300 + 200)
		// puts scrollX at 219, which is where paintContent had been drawing the next item.
		if ((scrollX + width) < (x + 20)) {
			((Announcement)items.get(selected)).setHidden(false);
			selected = nextIndex(selected);					// get next index, handle wrap around
			setFocused(false);
			scrollX += (width + gap);
		}
	}
	
	public void setSnapping(boolean snap) {
		this.snapping = snap;
	}
	
	protected void paintContent(Graphics2D g) {
		if (items.isEmpty()) {
			return;
		}
		
		int position = scrollX;
		int index = selected;
		int count = 0;
		
		// The caller's clip is saved here and restored after the loop, so the clip set on the next
		// line only limits this sprite's drawing.
		g.getClipBounds(clipBounds);
		g.clipRect(x, y, maxX - x, maxY - y);
		
		// Items are drawn until the next start position passes maxX, and nextIndex wraps the index
		// to 0, so a short list repeats across the strip.
		while (position <= maxX) {
			// When the preceding item (for index 0, the last item) has items, painting stops at
			// this item unless it is the selected one or focus is set.
			if (index != 0 && ((Announcement)items.get(index - 1)).hasItems()) {
				if (index != selected && !focused) {
					return;
				}
			} else if (index == 0 && ((Announcement)items.get(items.size() - 1)).hasItems()) {
				if (index != selected && !focused) {
					return;
				}				
			}
			
			// With one item that has items, gap is chosen so that width + gap totals 419 in pop-in
			// mode and 723 otherwise. For example, a 300-pixel text gets a gap of 423 outside
			// pop-in mode.
			if (items.size() == 1 && ((Announcement)items.get(index)).hasItems()) {
				if(Application.popIn) {
					gap = 419 - getWidth(selected);
				} else {
					gap = 723 - getWidth(selected);
				}
				drawer.drawString(g, ((Announcement)items.get(index)).getText(), position, y);
				
				((Announcement)items.get(index)).setPosition(position);
				// An item not yet hidden is numbered only once its position is at or left of 1665.
				// After that it is hidden, so it is not counted again until advance clears the
				// flag.
				if(position <= 1665 && !((Announcement)items.get(index)).isHidden()) {
					if(index == TickerController.loadResumeIndex())
					order = 1;
					else 
					order++;
					((Announcement)items.get(index)).setHidden(true);
					((Announcement)items.get(index)).setActive(true);
					((Announcement)items.get(index)).setFontSize(order);
				}
				position += widths[index] + gap;
				index = nextIndex(index);
				continue;
			} else {
				if (index == selected) {
					// Counts how often the selected index has come round during this pass. Only
					// its second and later occurrences can be skipped.
					count++;
				}
				
				if (index == selected && count > 1 && ((Announcement)items.get(nextIndex(index))).hasItems()) {
					// Skip a repeated occurrence of the selected item when the next item has items.
				} else {
					drawer.drawString(g, ((Announcement)items.get(index)).getText(), position, y);
				}	
				
				((Announcement)items.get(index)).setPosition(position);
			    if(position <= 1665 && ((Announcement)items.get(index)).isHidden() == false) {
			    	if(index == TickerController.loadResumeIndex())
					    order = 1;
			        else 
			    	    order++;
					((Announcement)items.get(index)).setHidden(true);
					((Announcement)items.get(index)).setActive(true);
				    ((Announcement)items.get(index)).setFontSize(order);	
				}
				position += widths[index] + gap;
				index = nextIndex(index);
			}
		}
		g.setClip(clipBounds);
	}
	
	public int nextIndex(int index) {
		// Wraps after the last index; with 3 items, index 2 gives (2+1+3)%3 = 0. An empty list
		// makes this a division by zero, which throws ArithmeticException. advance and
		// paintContent therefore return before calling it when there are no items.
		return ((index + 1 + items.size()) % items.size());
	}
	
	public void setGap(int gap) {
		this.gap = gap;
	}
	
	/**
	 * Uses the position that paintContent last recorded for the item. In pop-in mode the limit is
	 * centerOffset + 90, which is 200 with the default offset of 110; otherwise the limit is 1055.
	 */
	public boolean isWithinBounds(int index) {
		if(Application.popIn) {
		    return (((Announcement)items.get(index)).getPosition()) <= centerOffset + 90;
		} else		
			return (((Announcement)items.get(index)).getPosition()) <= 1055;
	}
	
	public void setFocused(boolean focused) {
		this.focused = focused;
	}
	
	public boolean isFocused() {
		return focused;
	}
}
