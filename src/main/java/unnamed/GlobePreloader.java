package unnamed;

/**
 * Pop-in layout's preloader: the fonts are built on the same glyph sheet with the same metrics as
 * in the side layout.
 */
public class GlobePreloader extends TickerPreloader {
}
