package unnamed;

/**
 * The attributes of one uiControl, filled by ContentFeedXmlHandler; type is the control type.
 */
public class WidgetBounds {
   /**
    * Fields the handler does not set keep Java's defaults: 0, or null for type.
    */
   public String type;
   public int x;
   public int y;
   public int z;
   public int width;
   public int height;
   public int alpha;
   public int align;
}
