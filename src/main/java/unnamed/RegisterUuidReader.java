package unnamed;

import org.bluray.system.RegisterAccess;

/**
 * Reads a UUID stored in general purpose registers.
 */
public class RegisterUuidReader {
  /**
   * The first of the four consecutive registers read by default.
   */
  private static final int FROM_DISC_REGISTER = 1530; 

  public static String readDefaultUuid() {
    return readGprUuid(FROM_DISC_REGISTER);
  }

  /** Read UUID value from the four GPRs starting at gprMin. */
  public static String readGprUuid(int gprMin) {
    return toUuid(readGprBytes(gprMin));
  }

  /** Read 16 bytes from four GPRs starting at gprMin, low byte first. */
  private static byte[] readGprBytes(int gprMin) {
    byte[] bytes = new byte[16];
    for (int i = 0; i < 4; i++) {
      // Each 32-bit register supplies four bytes, lowest byte first. For example, 0x11223344 gives
      // 44 33 22 11.
      int registerValue = RegisterAccess.getInstance().getGPR(gprMin + i);
      bytes[i * 4] = (byte) (registerValue & 0xFF);
      bytes[i * 4 + 1] = (byte) (registerValue >>> 8 & 0xFF);
      bytes[i * 4 + 2] = (byte) (registerValue >>> 16 & 0xFF);
      bytes[i * 4 + 3] = (byte) (registerValue >>> 24 & 0xFF);
    }
    return bytes;
  }

  private static String formatUuid(String hex) {
    // Sixteen bytes always produce 32 hex digits, so the padding only matters for shorter input.
    // That input is padded on the left with zeros.
    if (hex.length() < 32) { // Left pad string
      char[] paddedUuid = new char[32];
      for (int i = 0; i < 32; i++) {
        int paddingLength = 32 - hex.length();
        if (i < paddingLength)
          paddedUuid[i] = '0';
        else
          paddedUuid[i] = hex.charAt(i - paddingLength);
      }
      hex = new String(paddedUuid);
    }
    // Splits the digits into UUID groups of 8, 4, 4, 4 and 12.
    return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" +
           hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-" +
           hex.substring(20, 32);
  }

  private static String toUuid(byte[] bytes) {
    return formatUuid(toHex(bytes));
  }

  /** Converts byte array to hex string used to display bytes in UUID. */
  private static String toHex(byte[] bytes) {
    StringBuffer hexString = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      if (unsignedByte(bytes[i]) < 16) hexString.append('0');
      hexString.append(Integer.toHexString(unsignedByte(bytes[i])).toUpperCase());
    }
    return hexString.toString();
  }
  
  /* Returns the byte as an unsigned value */
  private static int unsignedByte(byte b) { return b & 0xFF; }
}
