/*
 * Shows a block of wrapped text in the ticker using the primary font. The line count passed is
 * height divided by the font's line height; for example, 100 / 30 gives 3.
 */
package unnamed;

public class OverlayScreen extends TickerElementBase {

	private WrappedText view;
	
	public OverlayScreen(TickerController controller, String text, int x, int y, int fontSize, int width, int height, int verticalAlign, int horizontalAlign, int lines) {
		super(controller);
		
		int align = 0; 
		// With fewer than 2 lines the alignment stays 0. Otherwise 0 and 1 are kept and any other
		// value becomes 2.
		if (lines >= 2) {
			align = (horizontalAlign == 0 ? 0 : (horizontalAlign == 1 ? 1 : 2));
		}
		
		view = new WrappedText(this.element, PlaybackTask.primaryFont, text, height / PlaybackTask.primaryFont.getLineHeight(), x, y, width, height, align, 0, fontSize);
	}

	public void initialize() {
		view.setContainer(element);
	}

	public Drawable getDrawable() {
		return view;
	}
}
