package framework.logging;

/**
 * LogWriter defines the methods that are necessary to write the logging information to a display or some other output.
 */
public interface LogWriter {

    /**
     * Writes the string.
     * 
     * @param mesg
     *            the string to be written.
     */
    public void writeString(String mesg);

    /**
     * Allows the Writer to close and clean up any resources.
     */
    public void cleanUp();
}
