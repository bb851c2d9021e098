package unnamed;

/**
 * Advances for character pairs, consulted by BitmapFont before the plain advance.
 */
public class KerningTable {

    /**
     * Two characters per pair: pair i is the characters at 2*i and 2*i+1.
     */
    private String pairs;

    /**
     * Advance in pixels for each pair, index-aligned with pairs.
     */
    private int[] advances;

    public KerningTable(String pairs, int[] advances) {
        this.pairs = pairs;
        this.advances = advances;
    }

    /**
     * Returns the advance for a known pair, -1 otherwise.
     */
    public int getKerning(char char1, char char2) {
        // The scan is linear over every pair; pairs must hold at least 2 * advances.length
        // characters. -1 leaves the caller to the plain advance.
        for (int i = 0; i < advances.length; i++) {
            if (pairs.charAt(2 * i) == char1 && pairs.charAt(2 * i + 1) == char2) {
                return advances[i];
            }
        }
        return -1;
    }

}
