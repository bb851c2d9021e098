package unnamed;

/**
 * Target for drawables, with an optional layer.
 */
public interface Container
{
	public void add( Drawable drawable, int layer );
	
	public void add( Drawable drawable );
	
	public boolean contains( Drawable drawable );
	
	public void setBounds( int x, int y, int width, int height );
}
