package unnamed;

/**
 * Builds the ticker's two fonts on the glyph sheet region (GlobeScreenBase.buttonRegion, loaded
 * by AssetLoader or TickerResourceLoader, which must run first) and publishes them in
 * PlaybackTask.
 */
public class TickerPreloader {

    /**
     * Characters on the sheet, in cell order: printable ASCII after the space, then the club suit
     * that marks blue items. The space has no cell; BitmapFont gives it SPACE_WIDTH.
     */
    private static final String CHARSET =
            "!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~\u2663";

    /**
     * Every glyph is a fixed cell of the sheet's full height in one row: 95 cells of 16 px take
     * 1520 of the sheet's 1555 px.
     */
    private static final int CELL_WIDTH = 16;
    /**
     * Ascent and line height are the same, 36 px, and the cells take the sheet's full height.
     */
    private static final int ASCENT = 36;
    private static final int SPACE_WIDTH = 16;
    private static final int LINE_HEIGHT = 36;

    public void preload() {
        // Each call builds its own BitmapFont from identical cells, so the two fields never share
        // an instance.
        PlaybackTask.primaryFont = createFont();
        PlaybackTask.secondaryFont = createFont();
    }

    private BitmapFont createFont() {
        int n = CHARSET.length();
        int[] srcX = new int[n];
        int[] srcY = new int[n];
        int[] widths = new int[n];
        int[] advances = new int[n];
        for (int i = 0; i < n; i++) {
            // Cell i starts at x 16*i; for example 'A', index 32 in CHARSET, starts at x 512.
            srcX[i] = i * CELL_WIDTH;
            srcY[i] = 0;
            widths[i] = CELL_WIDTH;
            advances[i] = CELL_WIDTH;
        }
        return new BitmapFont(GlobeScreenBase.buttonRegion, srcX, srcY, widths, ASCENT, SPACE_WIDTH,
                CHARSET, advances, new KerningTable[0], LINE_HEIGHT);
    }

}
