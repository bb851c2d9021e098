package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import org.dvb.ui.DVBBufferedImage;

/**
 * A sprite drawing one line of text with an AWT font. Its area is the text's width by the font's
 * line height.
 */
public class TextLabel extends AlphaSprite {

    private Font font;
    private Color color;
    private String text;
    private FontMetrics metrics;

    public TextLabel(Container container, Font font, Color color, String text, int x, int y, int layer) {
        super(container, layer);
        this.font = font;
        this.color = color;
        // Metrics come from a 1x1 scratch image, so the bounds can be computed before the label is
        // ever painted.
        this.metrics = new DVBBufferedImage(1, 1).getGraphics().getFontMetrics(font);
        this.x = x;
        this.y = y;
        this.text = text;
        updateBounds();
    }

    public String getText() {
        return text;
    }

    /**
     * The old and the new area are repainted.
     */
    public void setText(String text) {
        // This repaint must come before the text changes, while the bounds still cover the old
        // text; after it, the bounds fit the new text.
        repaint();
        this.text = text;
        updateBounds();
        repaint();
    }

    protected void paintContent(Graphics2D g) {
        g.setFont(font);
        g.setColor(color);
        // drawString takes the baseline, so adding the ascent puts the top of the text at y.
        g.drawString(text, x, y + metrics.getAscent());
    }

    private void updateBounds() {
        maxX = x + metrics.stringWidth(text);
        maxY = y + metrics.getHeight();
    }

}
