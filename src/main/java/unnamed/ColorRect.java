package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

public class ColorRect extends AlphaSprite
{
	private int x2;
	private int y2;
	
	private Color color;

	public ColorRect( Container container, int x, int y, int x2, int y2, Color color, int layer )
	{
		this( container, x, y, x2, y2, color, 100, layer );
	}
	
	public ColorRect( Container container, int x, int y, int x2, int y2, Color color, int alpha, int layer )
	{
		super( container, alpha, layer );

		this.x = x;
		this.y = y;
		this.x2 = x2;
		this.y2 = y2;
		updateBounds();
		
		this.color = color;
	}
	
	public int getWidth()
	{
		return x;
	}

	public int getX()
	{
		return y;
	}

	public int getY()
	{
		return x2;
	}

	public int getHeight()
	{
		return y2;
	}

	public void setPosition( int x2, int y2 )
	{
		// An unchanged position skips both repaints.
		if ( ( x == x2 ) && ( y == y2 ) )
			return;
		
		// Repaints the old area before the move and the new area after it.
		repaint();
		
		x = x2;
		y = y2;
		
		updateBounds();
		
		repaint();
	}
	
	protected void paintContent( Graphics2D g )
	{
		g.setColor( color );
		g.fillRect( x, y, x2, y2 );
	}

	private void updateBounds()
	{
		// Bounds are the corner plus the size, for example (10,20,30,5) gives a maximum of
		// (40,25).
		maxX = x + x2;
		maxY = y + y2;
	}
}
