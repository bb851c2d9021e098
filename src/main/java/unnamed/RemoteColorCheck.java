package unnamed;

import java.awt.Color;

import org.havi.ui.event.HEventRepresentation;
import org.havi.ui.event.HRcCapabilities;

/* 
  Checks whether a key code is represented by the blue colour key.
*/
public class RemoteColorCheck {
  /**
   * The key matches only when the platform reports a representation whose colour equals blue.
   * Unknown keys give false.
   */
  public static boolean isBlueKey(int keyCode)       { return  matchesColor(keyCode, Color.blue); }
  
  private static boolean matchesColor(int keyCode, Color color) { 
    HEventRepresentation representation = HRcCapabilities.getRepresentation(keyCode);
    return representation != null && color.equals(representation.getColor());
  }
}
