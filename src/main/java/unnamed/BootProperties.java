package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Singleton reader for {@code boot.properties}. The file is resolved as
 * {@code <root>/BDMV/JAR/88888/boot.properties} and loaded once.
 */
public class BootProperties {

    //========================================================================
    // constants
    //========================================================================

    /** JAR directory for boot properties. */
    private static final String JAR_DIR = "88888";

    /** Folder name for JAR. */
    private static final String FOLDER_JAR = "JAR";

    /** Folder name for BDMV. */
    private static final String FOLDER_BDMV = "BDMV";

    /** Boot properties file name. */
    private static final String FILE_NAME = "boot.properties";


    //========================================================================
    // members
    //========================================================================

    /** Boot properties accessor. */
    private Properties mBootProperties;

    /**
     * Absolute path of the underlying {@code boot.properties} file.
     */
    private String mPropertyFileResourcePath;

    /** Boot properties instance. */
    private static BootProperties sBootProperties;


    //========================================================================
    // method definitions
    //========================================================================

    /**
     * Singleton access to the boot properties file.
     *
     * @return the configuration object used to access boot properties values.
     */
    public static BootProperties getInstance()
    {
        // Lazily created on first call with no synchronization, so two threads racing here could
        // each build an instance.
        if (sBootProperties == null)
        {
            // Construction reads the file immediately, so the first caller pays the disk read.
            sBootProperties = new BootProperties();
        }

        return sBootProperties;
    }

    /**
     * Constructor.
     */
    private BootProperties()
    {
        this(JAR_DIR);
    }

    /**
     * Constructor.
     *
     * @param pJarDir JAR directory for the boot properties file.
     */
    private BootProperties(String pJarDir)
    {
        // resolve BDMV/JAR/<jarDir>/boot.properties and load it
        mPropertyFileResourcePath =
            getPropertyFileResourcePath(pJarDir);

        // Loads eagerly; getString() calls loadBootProperties() again, which returns at once once
        // mBootProperties is set.
        loadBootProperties();
    }


    /**
     * Accessor for the {@code trackingEnabled} boolean.
     *
     * @return {@code true} if tracking is enabled; {@code false} otherwise.
     */
    public boolean isTrackingEnabled()
    {
        // An absent key leaves tracking on; any present value other than "true" in any case turns
        // it off.
        return getBoolean("trackingEnabled", true);
    }

    /**
     * Retrieve a boolean value from the boot properties file. A null value will
     * yield the default, while a <i>true</i> case-insensitive value will yield
     * <b>true</b>. All other values will yield <b>false</b>.
     *
     * @param pKey The property key to attempt to retrieve a value for.
     * @param pDefault default value of the property.
     *
     * @return The default if the key was not found or reading failed, true if
     *         the value was "true" in any case, false otherwise.
     */
    public boolean getBoolean(String pKey, boolean pDefault)
    {
        boolean result;
        try
        {
            // getString() already trims, so " TRUE " counts as true.
            String value = getString(pKey);
            if (value == null)
            {
                result = pDefault;
            }
            else
            {
                // Only the literal "true" is true; "1", "yes" or "on" all yield false, not the
                // default.
                result = "true".equalsIgnoreCase(value);
            }
        }
        catch (Exception e)
        {
            // Any failure during lookup falls back to the default rather than to false.
            result = pDefault;
        }
        return result;
    }

    /**
     * Convenience method for {@link #getString(String, String)} using a
     * <code>null</code> default value.
     *
     * @param pKey The property key to retrieve the value for.
     *
     * @return The value corresponding to the specified key; <code>null</code>
     *         if the key was not found.
     */
    public String getString(String pKey)
    {
        return getString(pKey, null);
    }

    /**
     * Retrieve a property value.
     *
     * @param pKey The property key to retrieve the value for.
     * @param pDefault The default value to return if there is no match for the
     *            given key.
     *
     * @return The value corresponding to the specified key (trimmed);
     *         <code>pDefault</code> if the key was not found.
     */
    public String getString(String pKey, String pDefault)
    {
        String result;
        
        try
        {
            // load the boot properties if not loaded yet
            loadBootProperties();

            // retrieve the value
            String value = mBootProperties.getProperty(pKey);
            // Properties.getProperty returns null only for a missing key; an empty value such as
            // "key=" comes back as "".
            if (value == null)
            {
                result = pDefault;
            }
            else
            {
                // Trimming removes trailing blanks that Properties keeps after the value.
                result = value.trim();
            }
        }
        catch (Exception e)
        {
            // Any exception, including a failed load, yields the default, so callers never see an
            // error from here.
            result = pDefault;
        }
        return result;
    }

    //========================================================================
    // private helper methods
    //========================================================================

    /**
     * Load the boot properties file.
     */
    private void loadBootProperties()
    {
        //load properties only if required
        if (mBootProperties != null)
        {
            // mBootProperties is set before loadFile() runs, so a failed read is never retried;
            // later lookups see an empty table and return defaults.
            return;
        }

        // initialize the boot properties
        mBootProperties = new Properties();

        // Errors are only printed; the possibly empty Properties object stays in place.
        loadFile();
    }

    /**
     * Load file content to the boot properties.
     */
    private void loadFile()
    {
        try
        {
            // A missing file throws here and is handled by the catch below, leaving the properties
            // empty.
            FileInputStream stream = new FileInputStream(mPropertyFileResourcePath);
            try
            {
                // load the boot properties from the properties file
                mBootProperties.load(stream);
            }
            finally
            {
                // Closed in finally so the stream is released even if parsing the file throws.
                stream.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Get the path to the boot properties file for the specified JAR package id.
     *
     * @param pJarDirId the JAR id for the location of
     * the boot properties file.
     *
     * @return absolute path to the boot properties file, built with the
     * platform file separator.
     */
    private String getPropertyFileResourcePath(String pJarDirId)
    {
        // Example: a root of "/disc" gives "/disc/BDMV/JAR/88888/boot.properties" on a platform
        // that uses '/'.
        StringBuffer propertyFileResourcePath = new StringBuffer();

        // root folder
        propertyFileResourcePath.append(BdLiveDeviceInfo.getVfsRootFile().getAbsolutePath());

        // add separator
        propertyFileResourcePath.append(File.separator);

        // bdmv folder
        propertyFileResourcePath.append(FOLDER_BDMV);

        // add separator
        propertyFileResourcePath.append(File.separator);

        // jar folder
        propertyFileResourcePath.append(FOLDER_JAR);

        // add separator
        propertyFileResourcePath.append(File.separator);

        // jar's directory content
        propertyFileResourcePath.append(pJarDirId);

        // add separator
        propertyFileResourcePath.append(File.separator);

        // boot properties file
        propertyFileResourcePath.append(FILE_NAME);

        // return the absolute path for the boot properties file.
        return propertyFileResourcePath.toString();
    }
}
