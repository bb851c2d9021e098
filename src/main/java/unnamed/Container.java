/*
 * Contract for holders that add drawables on a layer, remove them, test membership and repaint an
 * area.
 */
package unnamed;

public interface Container
{
	public void add( Drawable drawable, int layer );
	
	public void remove( Drawable drawable );
	
	public boolean contains( Drawable drawable );
	
	public void repaintArea( int x1, int y1, int x2, int y2 );
}
