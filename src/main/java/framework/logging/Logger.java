package framework.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import unnamed.Container;

/**
 * The logger class is responsible for writing the log information to the writer classes.
 * 
 */
public final class Logger implements Level, LoggerTypes {

    /** The current level status of the logger. */
    private static int currLevelStatus = 0;

    /** a boolean that is true if logging is turned on. */
    private static boolean on = false;

    /** the line separator. */
    private static String lineSeparator = System.getProperty("line.separator");

    /** The ArrayList containing references to the the Writer classes. */
    private static ArrayList logWriter = null;

    /** The boolean that states if caller info is logged. */
    private static boolean callerInfo = false;

    /** The LOCK object used to synchronize logging calls. */
    private static final Object LOCK = new Object();

    /** The logger properties file, relative to the BluRay root directory */
    private static final String PROP_FILE = "BDMV/JAR/88888/logger.properties";

    /** The old BluRay properties file containing the 'core.logging' property */
    private static final String OLD_PROP_FILE = "BDMV/JAR/88888/boot.properties";

    /** The log file name. */
    private static final String LOG_FILE_NAME = "logger.log";

    /** The old log file name. */
    private static final String OLD_LOG_FILE_NAME = "core.log";

    /** The DisplayWriter used to log information to the screen. */
    private static DisplayWriter displayWriter = null;

    /** The size of the font to use. */
    private static int fontSize = 12;

    /** the start time used for the log timestamps. */
    private static long startTime = 0L;

    /**
     * Reads in the properties file and setup the logging outputs.
     * 
     */
    public static void initLogging() {
        try {

            System.out.println("-----initLogging");

            // Setup runs under LOCK so writers are not logging while the configuration is being
            // built.
            synchronized (LOCK) {
                Properties props = getProperties(PROP_FILE);
                Properties oldProps = getProperties(OLD_PROP_FILE);
                // A missing property reads as "0", so an absent old properties file disables the
                // legacy path.
                String oldProp = getProperty("core.logging", oldProps);
                boolean oldPropEnabled = oldProp.equals("true");
                String prop = getProperty("enable.logging", props);

                // Logging is on if the new flag is "1" or the legacy core.logging is "true"; the
                // legacy flag also forces CORE, System.out and core.log output.
                on = prop.equals("1") || oldPropEnabled;
                System.out.println("-----Logging on " + on);

                if (on) {
                    // OFF is 0, so the level starts empty and each enabled category ORs in its
                    // bit.
                    currLevelStatus = OFF;

                    prop = getProperty("core.logging", props);
                    if (prop.equals("1") || oldPropEnabled) {
                        currLevelStatus |= CORE;
                    }
                    System.out.println("-----Core Logging on " + ((currLevelStatus & CORE) == CORE));

                    prop = getProperty("cross.logging", props);
                    if (prop.equals("1")) {
                        currLevelStatus |= CROSS;
                    }
                    prop = getProperty("common.logging", props);
                    if (prop.equals("1")) {
                        currLevelStatus |= COMMON;
                    }
                    prop = getProperty("sysout.logging", props);
                    if (prop.equals("1") || oldPropEnabled) {
                        addLogger(new SysOutWriter());
                    }
                    prop = getProperty("display.logging", props);
                    if (prop.equals("1")) {
                        displayWriter = new DisplayWriter();
                        addLogger(displayWriter);
                        // The font size is only recorded here; the display draws nothing until
                        // setupDisplay supplies a container.
                        setupFontSize(props);
                    }

                    prop = getProperty("file.append", props);
                    // The append choice applies to both the legacy and the new log file.
                    boolean append = prop.equals("1");
                    if (oldPropEnabled) {
                        addLogger(new FileWriter(OLD_LOG_FILE_NAME, append));
                    }
                    prop = getProperty("file.logging", props);
                    if (prop.equals("1")) {
                        addLogger(new FileWriter(LOG_FILE_NAME, append));
                    }
                    prop = getProperty("dvbtest.logging", props);
                    if (prop.equals("1")) {
                        addLogger(new DVBTestWriter());
                    }

                    prop = getProperty("callerinfo.logging", props);
                    callerInfo = prop.equals("1");

                    // Timestamps in log lines are milliseconds since this point.
                    setStartTimeToNow();
                }
            }

        } catch (Throwable t) {
        }
    }

    /**
     * Sets the start time to the current time.
     */
    public static void setStartTimeToNow() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Sets up the font information.
     * 
     * @param props
     *            the properties file.
     */
    private static void setupFontSize(Properties props) {
        String prop = getProperty("display.fontsize", props);
        // A value that is not a number throws here; initLogging catches it and skips every writer
        // set up after the display.
        int size = Integer.parseInt(prop);
        // Sizes of 3 or less are ignored, keeping the earlier size.
        if (size > 3) {
            fontSize = size;
        }
    }

    /**
     * Sets the container to use for displaying the text.
     * 
     * @param container
     *            the container on which to write.
     */
    public static void setupDisplay(Container container) {
        if (displayWriter != null) {
            displayWriter.setup(container, fontSize);
        }
    }

    /**
     * Gets a property with the given name.
     * 
     * @param s
     *            the name of the property to search for
     * @param props
     *            the Properties file
     * @return the properties value
     */
    private static String getProperty(String s, Properties props) {

        // Missing properties default to "0", meaning off for every flag in this class.
        String ss = "0";
        if (props.getProperty(s) != null) {
            ss = props.getProperty(s);
        }
        return ss;
    }

    /**
     * Adds a LogWriter to the private list.
     * 
     * @param writer
     *            the LogWriter object.
     */
    public static void addLogger(LogWriter writer) {

        // Synchronized on LOCK, so a writer added from another thread never clashes with the
        // iteration in logMessage.
        synchronized (LOCK) {
            if (logWriter == null) {
                logWriter = new ArrayList();
            }
            logWriter.add(writer);
        }
    }

    /**
     * Cleans up all resources used by the class.
     */
    public static void cleanUp() {

        // logWriter is cleared under LOCK, so every later call to shouldLog returns false until a
        // writer is added again.
        synchronized (LOCK) {
            if (logWriter != null) {
                Iterator itr = logWriter.iterator();
                while (itr.hasNext()) {
                    LogWriter tmp = (LogWriter) itr.next();
                    tmp.cleanUp();
                    tmp = null;
                }
            }
            logWriter = null;
        }
    }

    /**
     * Logs the message with a Throwable.
     * 
     * @param item
     *            the item to log
     * @param desc
     *            the description of the item
     * @param t
     *            the throwable to log
     */
    public static void log(int item, String desc, Throwable t) {

        if (shouldLog(item)) {
            logMessage(printInfo(new String[] { desc, stackTraceData(t) }));
        }
    }

    /**
     * Logs the message.
     * 
     * @param item
     *            the item to log
     * @param desc
     *            the description of the item
     */
    public static void log(int item, String desc) {

        if (shouldLog(item)) {
            logMessage(printInfo(new String[] { desc }));
        }
    }

    /**
     * Logs the message with a boolean.
     * 
     * @param item
     *            the item to log
     * @param desc
     *            the description of the item
     * @param b
     *            the boolean value to log
     */
    public static void log(int item, String desc, boolean b) {

        if (shouldLog(item)) {
            logMessage(printInfo(new String[] { desc, booleanToString(b) }));
        }
    }

    /**
     * Logs the message with a long.
     * 
     * @param item
     *            the item to log
     * @param desc
     *            the description of the item
     * @param l
     *            the long value to log
     */
    public static void log(int item, String desc, long l) {
        if (shouldLog(item)) {
            logMessage(printInfo(new String[] { desc, longToString(l) }));
        }
    }

    /**
     * Logs the message with a double.
     * 
     * @param item
     *            the item to log
     * @param desc
     *            the description of the item
     * @param d
     *            the double value to log
     */
    public static void log(int item, String desc, double d) {

        if (shouldLog(item)) {
            logMessage(printInfo(new String[] { desc, doubleToString(d) }));
        }
    }

    /**
     * Logs the message with a Object.
     * 
     * @param item
     *            the item to log
     * @param desc
     *            the description of the item
     * @param o
     *            the object value to log
     */
    public static void log(int item, String desc, Object o) {

        if (shouldLog(item)) {
            logMessage(printInfo(new String[] { desc, objectToString(o) }));
        }
    }

    /**
     * Logs the message with a Object followed by a Object.
     * 
     * @param item
     *            the item to log
     * @param desc
     *            the description of the item
     * @param o1
     *            the first object value to log
     * @param o2
     *            the second object value to log
     */
    public static void log(int item, String desc, Object o1, Object o2) {

        if (shouldLog(item)) {
            logMessage(printInfo(new String[] { desc, objectToString(o1), objectToString(o2) }));
        }
    }

    /**
     * Logs the message with a Object followed by a boolean.
     * 
     * @param item
     *            the item to log
     * @param desc
     *            the description of the item
     * @param o
     *            the object value to log
     * @param b
     *            the boolean value to log
     */
    public static void log(int item, String desc, Object o, boolean b) {
        if (shouldLog(item)) {
            logMessage(printInfo(new String[] { desc, objectToString(o), booleanToString(b) }));
        }
    }

    /**
     * Logs the message with a long followed by a long.
     * 
     * @param item
     *            the item to log
     * @param desc
     *            the description of the item
     * @param l1
     *            the first long value to log
     * @param l2
     *            the second long value to log
     */
    public static void log(int item, String desc, long l1, long l2) {
        if (shouldLog(item)) {
            logMessage(printInfo(new String[] { desc, longToString(l1), longToString(l2) }));
        }
    }

    /**
     * Logs the message with an Object followed by another Object, followed by another Object.
     * 
     * @param item
     *            the item to log
     * @param desc
     *            the description of the item
     * @param o1
     *            the first object value to log
     * @param o2
     *            the second object value to log
     * @param o3
     *            the third object value to log
     */
    public static void log(int item, String desc, Object o1, Object o2, Object o3) {
        if (shouldLog(item)) {
            logMessage(printInfo(new String[] { desc, objectToString(o1), objectToString(o2), objectToString(o3) }));
        }
    }

    /**
     * Logs the message with an Object followed by another Object, followed by another Object, followed by another object.
     * 
     * @param item
     *            the item to log
     * @param desc
     *            the description of the item
     * @param o1
     *            the first object value to log
     * @param o2
     *            the second object value to log
     * @param o3
     *            the third object value to log
     * @param o4
     *            the fourth object value to log
     */
    public static void log(int item, String desc, Object o1, Object o2, Object o3, Object o4) {
        if (shouldLog(item)) {
            logMessage(printInfo(new String[] { desc, objectToString(o1), objectToString(o2), objectToString(o3),
                    objectToString(o4) }));
        }
    }

    /**
     * Logs the message with an Object followed by another Object, followed by another Object, followed by a long.
     * 
     * @param item
     *            the item to log
     * @param desc
     *            the description of the item
     * @param o1
     *            the first object value to log
     * @param o2
     *            the second object value to log
     * @param o3
     *            the third object value to log
     * @param l
     *            the long value to log
     */
    public static void log(int item, String desc, Object o1, Object o2, Object o3, long l) {
        if (shouldLog(item)) {
            logMessage(printInfo(new String[] { desc, objectToString(o1), objectToString(o2), objectToString(o3),
                    longToString(l) }));
        }
    }

    /**
     * Returns a String representation for the boolean.
     * 
     * @param b
     *            the boolean value
     * @return a String that represents the boolean
     */
    public static String booleanToString(boolean b) {
        return String.valueOf(b);
    }

    /**
     * Returns a String representation for the long.
     * 
     * @param l
     *            the long value
     * @return a String that represents the long
     */
    public static String longToString(long l) {
        return String.valueOf(l);
    }

    /**
     * Returns a String representation for the double.
     * 
     * @param d
     *            the double value
     * @return a String that represents the double
     */
    public static String doubleToString(double d) {
        return String.valueOf(d);
    }

    /**
     * Returns a String representation for the Object.
     * 
     * @param o
     *            the Object value
     * @return a String that represents the Object
     */
    public static String objectToString(Object o) {
        return String.valueOf(o);
    }

    /**
     * Logs the message to the LogWriter class(es).
     * 
     * @param mesg
     *            the message to be logged
     */
    private static void logMessage(String mesg) {
        synchronized (LOCK) {
            // shouldLog found logWriter set, but cleanUp may have cleared it since.
            if (logWriter == null) {
                return;
            }
            Iterator itr = logWriter.iterator();
            if (!callerInfo) {
                while (itr.hasNext()) {
                    LogWriter wr = (LogWriter) itr.next();
                    wr.writeString(mesg);
                }

            } else {
                while (itr.hasNext()) {
                    LogWriter wr = (LogWriter) itr.next();
                    // Depth 5 of the synthetic stack trace is taken as the caller of Logger.log,
                    // given the frames of calledBy, logMessage and log; adding a wrapper layer
                    // shifts the depth.
                    wr.writeString(calledBy(5) + mesg);
                }
            }
        }
    }

    /**
     * Checks to see if the current state of the logger should be written.
     * 
     * @param item
     *            the change the be made
     * @return true if the message should be written
     */
    private static boolean shouldLog(int item) {
        // Every bit of item must be set in the current level, so a combined mask such as
        // CORE|CROSS logs only when both bits are on; an item of 0 always passes.
        return (on && ((item & currLevelStatus) == item) && (logWriter != null));
    }

    /**
     * Checks to see if logging for the COMMON flag is on.
     * 
     * @return true if the COMMON flag is on
     */
    public static boolean isCommonLoggingOn() {

        return shouldLog(COMMON);
    }

    /**
     * Checks to see if logging for the CORE flag is on.
     * 
     * @return true if the CORE flag is on
     */
    public static boolean isCoreLoggingOn() {
        return shouldLog(CORE);
    }

    /**
     * Checks to see if logging for the CROSS flag is on.
     * 
     * @return true if the CROSS flag is on
     */
    public static boolean isCrossLoggingOn() {
        return shouldLog(CROSS);
    }

    /**
     * Builds the log line from the given information.
     * 
     * @param text
     *            the information to log
     * @return the information, prefixed with the elapsed time and the current thread
     */
    private static String printInfo(String[] text) {

        StringBuffer buf = null;
        // Example: logging 250 ms after setStartTimeToNow gives a prefix of "[250]" followed by
        // the thread's description.
        long nowTime = System.currentTimeMillis() - startTime;
        buf = new StringBuffer();
        buf.append("[").append(nowTime).append("]");
        buf.append(String.valueOf(Thread.currentThread()));
        buf.append(" ");
        for (int i = 0; i < text.length; i++) {
            buf.append(text[i]);
            buf.append(" "); // Separate each input entry with a space.
        }

        return buf.toString();
    }

    /**
     * Creates a string(message) to include the stackTrace Data.
     * 
     * @param t
     *            the Throwable to parse
     * @return a String representation of the stack trace
     */
    private static String stackTraceData(Throwable t) {
        // output stack trace to a string
        StringWriter strWriter = new StringWriter();
        // Starts with a line break so the stack trace begins on its own line after the
        // description.
        strWriter.write(lineSeparator);
        PrintWriter pWriter = new PrintWriter(strWriter);
        t.printStackTrace(pWriter);
        pWriter.close();

        return strWriter.toString();
    }

    /**
     * Creates an exception and uses that stack trace to return the name of the method that called the current method.
     * 
     * @param stackNum
     *            the index of the stackTrace to return
     * @return the caller taken from the given stack trace line, followed by a colon
     */
    private static String calledBy(int stackNum) {
        String ans = "";
        int startInd = 0;
        // output stack trace to a string
        StringWriter strWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(strWriter);
        try {
            throw new Exception("who");
        } catch (Exception e) {
            e.printStackTrace(pWriter);
            // Splits the trace into lines; tokens are split on each character of the separator, so
            // empty lines are skipped.
            StringTokenizer sTokens = new StringTokenizer(strWriter.getBuffer().toString(), lineSeparator);
            int index = 0;
            while (sTokens.hasMoreTokens()) {
                index++;
                if (index == stackNum) {
                    // Takes the text up to "(" on the chosen line, which is the class and method
                    // name.
                    ans = sTokens.nextToken("(") + ":";
                    // Skips past "at " to drop the prefix of the trace line; if there are too few
                    // lines, ans is empty and the whole result is empty.
                    startInd = ans.indexOf("at") + 3;
                    break;
                } else {
                    sTokens.nextToken();
                }
            }
            pWriter.close();
        }
        return ans.substring(startInd);
    }

    /**
     * Sends the name of the properties file and returns the Properties object.
     * 
     * @param fileName
     *            the name of the properties file to read
     * @return the properties found in the file.
     */
    private static Properties getProperties(String fileName) {
        Properties prop = new Properties();
        FileInputStream in;
        try {
            // A missing file gives an empty Properties object, so every property falls back to
            // "0".
            in = new FileInputStream(getFileName(fileName));
        } catch (java.io.IOException me) {
            in = null;
        }
        if (in != null) {
            try {
                // Read errors are ignored, so whatever was loaded before the error is kept.
                prop.load(in);
            } catch (java.io.IOException e) {
            } finally {
                try {
                    in.close();
                } catch (java.io.IOException ioe) {
                }
            }

        }
        return prop;
    }

    /**
     * Creates a fully qualified file name based on the fileName passed in.
     * 
     * @param fileName
     *            the name of the file to append to the root directory
     * @return the fully qualified name of the file to open
     */
    private static String getFileName(String fileName) {
        StringBuffer fullFileName = new StringBuffer();
        fullFileName.append(System.getProperty("bluray.vfs.root")).append(File.separator);
        int strLength = fileName.length();
        for (int i = 0; i < strLength; i++) {
            char ch = fileName.charAt(i);
            // Paths are written with '/' and turned into the platform separator under the vfs
            // root.
            if (ch == '/') {
                fullFileName.append(File.separator);
            } else {
                fullFileName.append(ch);
            }
        }
        return fullFileName.toString();
    }

    /**
     * This method sets the current logging level.
     */
    public static void setLogLevel(int level) {
        // Replaces the whole mask rather than adding bits; for example setLogLevel(CORE | COMMON)
        // turns CROSS off.
        currLevelStatus = level;
    }

    /**
     * Changes the state of logging to on or of.
     * 
     * @param state
     *            sets the logging state to be on if true
     */
    public static void setLoggingOn(boolean state) {
        // Does not create any writers, so turning logging on without writers still logs nothing.
        on = state;
    }

    /**
     * Returns the loggers on/off state
     * 
     * @return true is the logger is on
     */
    public static boolean isLoggingOn() {
        return on;
    }
}
