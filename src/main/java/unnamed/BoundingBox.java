/*
 * Holds an integer rectangle by its edges that can be tested for overlap, grown to cover given
 * bounds, and printed.
 */
package unnamed;

class BoundingBox
{
	int left, top, right, bottom;
	
	BoundingBox(int left, int top, int right, int bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	boolean intersects(       // overlaps the box given by min/max corners
		int minX, int minY,
		int maxX, int maxY)
	{
		// Strict comparisons, so boxes that only share an edge do not overlap.
		return (left < maxX && right > minX && top < maxY && bottom > minY);
	}
	
	void expand(                // increase box size to contain given points
		int minX, int minY,
		int maxX, int maxY)
	{
		left = Math.min(left, minX);
		top = Math.min(top, minY);
		right = Math.max(right, maxX);
		bottom = Math.max(bottom, maxY);
	}
	
	public String toString()
	{
		// Prints left, top, width, height; edges 2,3,10,8 give "2 3 8 5".
		return "" + left + " " + top + " " + (right - left) + " " + (bottom - top);
	}
}
