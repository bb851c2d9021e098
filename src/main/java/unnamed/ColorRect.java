/*
 * Fills a solid-colour rectangle as a sprite on a given layer. It keeps the inherited maxX/maxY
 * bounds equal to position plus size each time the position or size is set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

public class ColorRect extends AlphaSprite
{
	private int width;
	private int height;
	
	private Color color;

	public ColorRect( Container container, int x, int y, int width, int height, Color color, int layer )
	{
		// Without an explicit alpha, the rectangle is created with alpha 100.
		this( container, x, y, width, height, color, 100, layer );
	}
	
	public ColorRect( Container container, int x, int y, int width, int height, Color color, int alpha, int layer )
	{
		super( container, alpha, layer );

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		updateBounds();
		
		this.color = color;
	}
	
	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setPosition( int newX, int newY )
	{
		// An unchanged position returns early, so it causes no repaint at all.
		if ( ( x == newX ) && ( y == newY ) )
			return;
		
		// Repaint runs once with the old bounds and once after updateBounds with the new ones.
		repaint();
		
		x = newX;
		y = newY;
		
		updateBounds();
		
		repaint();
	}
	
	protected void paintContent( Graphics2D g )
	{
		g.setColor( color );
		g.fillRect( x, y, width, height );
	}

	/**
	 * This must run after any change to x, y, width or height, or maxX/maxY keep stale values.
	 */
	private void updateBounds()
	{
		maxX = x + width;
		maxY = y + height;
	}
}
