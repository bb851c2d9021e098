package framework.logging;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.bluray.ti.Disc;
import org.bluray.ti.DiscManager;

/**
 * Writes the string to a file.
 * 
 */
public class FileWriter implements LogWriter {

    /** The Java.io.FileWriter object used to write to the file. */
    private java.io.FileWriter writer;

    /**
     * Creates a FileWriter object and opens the log file.
     * 
     * @param filename
     *            the name of the log file.
     * @param append
     *            if true, appends to current file, false deletes original and creates a new one. This value is set in the
     *            logger.properties file.
     */
    public FileWriter(String filename, boolean append) {
        // When opening fails, writer stays null and every later write is silently skipped.
        open(filename, append);
    }

    /**
     * Writes the string to the file.
     * 
     * @param msg
     *            the string to be written.
     */
    public void writeString(String msg) {
        try {
            if (writer != null) {
                writer.write(msg);
                writer.write("\n");
                // Flushes each line so the file stays current even if cleanUp is never called.
                writer.flush();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Allows the Writer to close and clean up any resources.
     */
    public void cleanUp() {
        try {
            if (writer != null) {
                writer.close();
                writer = null;
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the log file for writing.
     * 
     * @param filename
     *            the name of the log file.
     * @param append
     *            if true, appends to current file, false deletes original and creates a new one. This value is set in the
     *            logger.properties file.
     */
    private void open(String filename, boolean append) {
        try {
            java.io.File dir;
            Disc disc = DiscManager.getDiscManager().getCurrentDisc();
            String discID = disc.getId();
            String orgID = getOrgId();
            // The log lives under the binding-unit root in a folder named org ID, then disc ID.
            StringBuffer path = new StringBuffer().append(System.getProperty("bluray.bindingunit.root"));
            path.append(File.separator).append(orgID).append(
                    File.separator).append(
                    discID);
            dir = new File(path.toString());
            if (!dir.exists()) {
                // Creates the whole path; the result is not checked, so a failure shows up when
                // the file is opened.
                dir.getAbsoluteFile().mkdirs();
            }
            File file = new File(dir, filename);
            writer = new java.io.FileWriter(file.getAbsolutePath(), append);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Org. ID from the ID.BDMV file.
     * 
     * @return the org ID.
     */
    private String getOrgId() {
        // Used when id.bdmv cannot be read; the success path lowercases, this fallback is returned
        // as is.
        String orgID = "00000000";
        try {
            StringBuffer fileName = new StringBuffer();
            fileName.append(System.getProperty("bluray.vfs.root")).append(File.separator).append("CERTIFICATE").append(
                    File.separator).append(
                    "id.bdmv");
            RandomAccessFile raf = new RandomAccessFile(fileName.toString(), "r");
            byte[] buf = new byte[4];
            try {
                // Reads four bytes at offset 40 of id.bdmv as the org ID.
                raf.seek(40L);
                // The byte count returned is not checked; a short read leaves zeros in the unread
                // places of buf.
                raf.read(buf);
            } finally {
                raf.close();
            }
            orgID = getValue(buf);
            return orgID.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return orgID;
        }
    }

    /**
     * Changes the Org. ID to a String.
     * 
     * @param data
     *            the byte array
     * @return a String with the value of the buffer
     */
    private String getValue(byte[] data) {
        StringBuffer value = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // The values that are less than 16 need to be padded with a 0 at the front.
            if (unsigned(data[i]) < 16) {
                value.append('0');
            }
            // Example: bytes 0x0A and 0xFF become "0A" and "FF", so four bytes always give eight
            // hex characters.
            value.append(Integer.toHexString(unsigned(data[i])).toUpperCase());
        }
        return value.toString();
    }

    /**
     * Unsigns a byte.
     * 
     * @param inByte
     *            the byte to unsign.
     * @return the unsigned value of the byte (0 to 255).
     */
    private static int unsigned(byte inByte) {
        // Masking with 0xFF maps negative bytes to 128 to 255; for example -1 becomes 255.
        return inByte & 0xFF;
    }
}
