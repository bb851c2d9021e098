package unnamed;

/**
 * The attributes of one uiControl, filled by ContentFeedXmlHandler. The names do not match the
 * attributes: right holds z, bottom holds the height, height holds the alpha and zOrder holds the
 * alignment; label is the control type.
 */
public class WidgetBounds {
   public String label;
   public int left;
   public int top;
   public int right;
   public int width;
   public int bottom;
   public int height;
   public int zOrder;
}
