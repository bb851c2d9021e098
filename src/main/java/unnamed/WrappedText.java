package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A text sprite drawn with a BitmapFont. The text is wrapped at spaces to the width of its box
 * (and at newlines) into at most the given number of lines. Lines are aligned left, centre or
 * right (0, 1, 2) in the box, and the block top, middle or bottom (0, 1, 2). The text can be drawn
 * scaled and faded, from 0 to 100 percent.
 */
public class WrappedText extends AlphaSprite {

    private BitmapFont font;
    private String text;
    private int maxLines;
    private int align;
    private int verticalAlign;
    private int scale = 100;
    private ArrayList rows = new ArrayList();

    public WrappedText(Container container, BitmapFont font, String text, int lines, int x, int y, int w, int h, int layer) {
        this(container, font, text, lines, x, y, w, h, 0, 0, layer);
    }

    public WrappedText(Container container, BitmapFont font, String text, int lines, int x, int y, int w, int h, int align, int verticalAlign, int layer) {
        super(container, layer);
        this.x = x;
        this.y = y;
        this.maxX = x + w;
        this.maxY = y + h;
        this.font = font;
        this.maxLines = lines;
        this.align = align;
        this.verticalAlign = verticalAlign;
        this.text = text;
        wrap();
    }

    public void setText(String text) {
        this.text = text;
        wrap();
        // Wrapping comes before the repaint so the paint sees the new rows. The box never changes,
        // so one repaint covers both old and new text.
        repaint();
    }

    /**
     * Draws the text at this percentage of its size; 100 is the plain size. The text fades in as
     * it grows: the alpha follows the scale, which also undoes an earlier fade-out through setAlpha.
     */
    public void setScalePercent(int percent) {
        scale = percent;
        setAlpha(percent);
        repaint();
    }

    protected void paintContent(Graphics2D g) {
        // Integer math truncates: a 36 px line at 50 percent is 18 px.
        int lineHeight = font.getLineHeight() * scale / 100;
        // verticalAlign/2 selects none, half or all of the spare height. In a 44 px box, two 18 px
        // rows set to middle start 4 px below y.
        int top = y + (maxY - y - rows.size() * lineHeight) * verticalAlign / 2;
        for (int i = 0; i < rows.size(); i++) {
            String row = (String) rows.get(i);
            // align works the same way across the width: in a 723 px box, a 300 px row aligned
            // right starts at x+423.
            int left = x + (maxX - x - font.measureString(row) * scale / 100) * align / 2;
            if (scale == 100) {
                font.drawString(g, row, left, top + i * lineHeight);
            } else {
                font.drawScaledString(g, row, left, top + i * lineHeight, scale);
            }
        }
    }

    /**
     * Fills the rows greedily word by word; a word wider than the box gets a row of its own. Rows
     * past maxLines are dropped.
     */
    private void wrap() {
        rows.clear();
        // Limit -1 keeps trailing empty pieces, so text ending in a newline gets an empty last
        // row, and "" gives one empty row.
        String[] paragraphs = text.split("\n", -1);
        for (int p = 0; p < paragraphs.length; p++) {
            // Two spaces in a row give an empty word, so the double space stays in the row.
            String[] words = paragraphs[p].split(" ", -1);
            String row = "";
            for (int i = 0; i < words.length; i++) {
                String longer = (i == 0) ? words[i] : row + " " + words[i];
                // An empty row always takes the next word, so a word is never split, however wide
                // it is.
                if (row.length() > 0 && font.measureString(longer) > maxX - x) {
                    rows.add(row);
                    row = words[i];
                } else {
                    row = longer;
                }
            }
            rows.add(row);
        }
        // With maxLines 0 every row is dropped.
        while (rows.size() > maxLines) {
            rows.remove(rows.size() - 1);
        }
    }

}
