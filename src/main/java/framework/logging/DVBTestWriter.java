package framework.logging;

/**
 * Writes the string to the DVBTest stream.
 * 
 */
public class DVBTestWriter implements LogWriter {

    /**
     * Writes the string to the DVBTest with no type.
     * 
     * @param mesg
     *            the string to be written.
     */
    public void writeString(String mesg) {

        // Failures are only printed, so a log line that cannot be sent is dropped and the caller
        // carries on.
        try {
            // Sends the message with an empty second argument to DVBTest.log.
            org.dvb.test.DVBTest.log(mesg, "");
        } catch (java.io.IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Allows the Writer to close and clean up any resources.
     */
    public void cleanUp() {
    }
}
