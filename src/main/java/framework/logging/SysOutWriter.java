package framework.logging;

/**
 * Writes the string to the System out stream.
 * 
 */
public class SysOutWriter implements LogWriter {

    /**
     * Writes the string to the OS out stream.
     * 
     * @param msg
     *            the string to be written.
     */
    public void writeString(String msg) {
        System.out.println(msg);
    }

    /**
     * Allows the Writer to close and clean up any resources.
     */
    public void cleanUp() {
        // Only flushes; System.out is never closed.
        System.out.flush();
    }
}
