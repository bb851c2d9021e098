package unnamed;

/**
 * Pop-in layout's resources: the same glyph sheet and regions as AssetLoader loads for the side
 * layout.
 */
public class TickerResourceLoader extends AssetLoader {
}
