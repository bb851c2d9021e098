package unnamed;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import org.dvb.ui.DVBBufferedImage;

/**
 * Draws text using glyphs cut from a source image.
 */
public class BitmapFont
{
	private static Image scratchImage;
	private static Graphics2D scratchGraphics;
	
	/**
	 * Source imagery for glyphs.
	 */
	private ImageRegion glyphs;
	
	/**
	 * Number of pixels wide each character is.
	 */
	private int[] glyphWidths;

	/**
	 * Space width in pixels.
	 */
	private int spaceWidth;
	
	/**
	 * Distance from top of text canvas to baseline.
	 */
	private int ascent;
	
	/**
	 * Starting x location of glyph within canvas.
	 */
	private int[] srcX;
	
	/**
	 * Starting y location of glyph within canvas.
	 */
	private int[] srcY;
	
	/**
	 * Characters that have glyphs; a character's position here indexes the per-glyph arrays.
	 */
	private String charset;
	
	/**
	 * Number of pixels to advance for a particular character.
	 * Advance is a function of the underlying character only.
	 * It is not kerning.  
	 */
	private int[] advances;
	
	/**
	 * Kerning tables consulted before the plain advance.
	 */
	private KerningTable[] kerningTables;
	
	/**
	 * Height of a line.
	 */
	private int lineHeight;
	
	/**
	 * This constant is never referenced here. A null kerningTables throws on the first non-space
	 * advance.
	 */
	private final static KerningTable[] EMPTY_TABLES = {};
	
	public BitmapFont( ImageRegion glyphs, int[] srcX, int[] srcY, int[] glyphWidths, int ascent, int spaceWidth, String charset, int[] advances, KerningTable[] kerningTables, int lineHeight )
	{
		this.glyphs = glyphs;
		this.glyphWidths = glyphWidths;
		this.spaceWidth = spaceWidth;
		this.ascent = ascent;
		this.srcX = srcX;
		this.srcY = srcY;
		this.charset = charset;
		this.advances = advances;
	   this.kerningTables = kerningTables;
		this.lineHeight = lineHeight;
	}
	
   public void drawString(Graphics2D g, String str, int x, int y)
   {
      drawWrapped(g, str, 0, str.length(), x, y);
   }
    
	/**
	 * Public method for drawing a scaled string.
	 * Renders the text to the offscreen buffer, then draws the buffer scaled.
	 * @param g			Graphics object in charge of drawing.
	 * @param text	String to draw.
	 * @param x			x coordinate within context of g.
	 * @param y			y coordinate within context of g.
	 * @param percent	Value representing percentage to scale.
	 */
	public void drawScaledString( Graphics2D g, String text, int x, int y, int percent )
	{
		// The scratch image is made on first use, screen-sized (1920x1080), so any text that fits the
		// screen fits it. It is shared by every font.
		if ( scratchImage == null )
		{
			scratchImage = new DVBBufferedImage( 1920, 1080 );
			scratchGraphics = (Graphics2D) scratchImage.getGraphics();
		}
		int textLength = measureString( text );
		int lineCount = countLines( text );
		// The height spans every line up to the ascent of the last one. Two lines with height 20
		// and ascent 15 give 35.
		int textHeight = getLineHeight() * ( lineCount - 1 ) + ascent;
		
		scratchGraphics.setComposite( AlphaComposite.Clear );
		scratchGraphics.fillRect( 0, 0, textLength, textHeight );
		
		scratchGraphics.setComposite( AlphaComposite.SrcOver );
		drawString( scratchGraphics, text, 0, 0 );
		
		// At 50%, a 200x40 block draws as 100x20.
		int scaledLength = textLength * percent / 100;
		int scaledHeight = textHeight * percent / 100;
		g.drawImage( scratchImage, x, y, x + scaledLength, y + scaledHeight,
			0, 0, textLength, textHeight, null );
	}
	
	
	/**
	 * Draw a block of text, properly wrapped by line occurrences of the newline character ('\n')
	 */
	public void drawWrapped( Graphics2D g, String str, int iBegin, int iEnd, int x, int y )
	{
	   //NOTE: this algorithm for rendering text won't wrap lines if they are too long. They're apt to just go off the edge.
	   
	   int iDrawX=x;
		int iDrawY=y;
		for ( int iChar=iBegin; iChar<iEnd; iChar++ )
		{
			char char1=str.charAt(iChar);
         if ( char1=='\n' )
         {
            iDrawX=x;
            iDrawY+=this.lineHeight;
            continue;
         }
         // The last character pairs with char 0, so only tables that handle it kern at the end.
         char char2=(iChar<str.length()-1)?str.charAt(iChar+1):(char)0;
			this.drawChar( g, char1, iDrawX, iDrawY );
			iDrawX+=this.getAdvance( char1, char2 );
		}
	}
   
	/**
    * Horizontal advance from one character to the next.
    * @param char1 the left character
    * @param char2 the right char
    * @return the horizontal advance, including kerning
    */
   public int getAdvance( char char1, char char2 )
   {
      // Kerning tables return -1 for an unknown pair. The first table that knows the pair wins,
      // and only then is the plain advance used.
      if ( char1 == ' ' )
         return this.spaceWidth;
		
		for ( int ikp = 0; ikp < this.kerningTables.length; ikp++ )
		{
			int kern = this.kerningTables[ikp].getKerning( char1, char2 );
			if ( kern != -1 )
				return kern;
		}
		int iChar = this.charset.indexOf(char1);
		if ( iChar == -1 )
			return 0;
		return this.advances[iChar];
   }
    
	/**
	 * @return height of a line of text.
	 */
	public int getLineHeight()
	{
		return lineHeight;
	}
	
	/**
	 * @return distance from top of canvas to baseline.
	 */
	public int getAscent()
	{
		return ascent;
	}
	
	/**
	 * Return the width, in pixels, of the specified string.
	 * @param str the string to measure.
	 */
	public int measureString( String str )
	{
		return measureRange( str, 0, str.length() );
	}
   
	/**
	 * Measure the width of the text in pixels.
	 * The begin and end indices are currently ignored; the whole string is measured.
	 * @param str the text to measure.
	 * @param begin the index to start at (inclusive).
	 * @param end the index to end at (exclusive).
	 */
	public int measureRange( String str, int begin, int end )
	{
		//TODO: take line breaks into consideration.
		int length=0;

      // Sums the advance of each pair and adds the glyph width of the last character. Newlines are
      // counted as glyphs, not line breaks.
      for (int i=0; i<str.length()-1;i++)
         length+=getAdvance(str.charAt(i), str.charAt(i+1));
		
		if (str.length()>0)//to make sure that if there is only one character the length wouldn't be 0
			length+=this.getCharWidth(str.charAt(str.length()-1));
		return length;
	}
	
	/**
	 * Extracts a character the imagefont and draws it to the canvas.
	 */
	public void drawChar( Graphics g, char c, int x, int y)
	{
      // Spaces and characters outside the charset draw nothing but still take an advance.
      if ( c == ' ' )
         return;
		int iChar = this.charset.indexOf(c);
		if ( iChar < 0 )
			return;
		int width = this.glyphWidths[iChar];
		int imageLeft = this.srcX[iChar];
		int imageTop = this.srcY[iChar];
		this.glyphs.drawSub(g, x, y, x+width, y+this.ascent, imageLeft, imageTop, imageLeft+width, imageTop+this.ascent );
	}
   
	/**
	 * Returns number of lines within the string passed in.
	 * Should never be less than 1.
	 * @param str the text to count lines in.
	 */
	private static int countLines( String str )
	{
		// An empty string counts as one line.
		int count = 1;
		int length = str.length();
		for ( int i = 0; i < length; i++ )
			count += ( str.charAt( i ) == '\n' ) ? 1 : 0;
		return count;
	}
	
	/**
	 * Get the width, in pixels of the specified character.
	 * @param c the character to get the width of.
	 */
	public int getCharWidth(char c)
	{
      if (c==' ')
         return this.spaceWidth; //TODO: this needs to be smarter about determining the width of the wide space character.
		int i = this.charset.indexOf(c);
		if ( i<0 ) //if negative one, we're looking at a character that has no glyph backing it. so we discard it ...
			return 0;
		return this.glyphWidths[i];
	}
	
}
