package unnamed;

import java.io.File;

/* 
  BD-Live availability is set in file contained in BDMV/JAR/10000/bdlive.properties.
*/
public class BdLiveAvailability extends PropertyFile {
  
  private static final String propertiesPath = "BDMV" + File.separator +
                                               "JAR" + File.separator +
                                               "10000" + File.separator +
                                               "bdlive.properties";
  
  /**
   * Reads the availability flag from the properties file on the disc path above.
   */
  public BdLiveAvailability() { super(propertiesPath); }
  
  /** Returns true if the availability flag is 1, false otherwise. */
  public boolean isAvailable() {
    // A missing or non-numeric flag counts as 0, so it means unavailable.
    int availabilityFlag = getIntProperty(getProperty("bdlive.isAvailable"), 0);
    System.out.println("is BD-Live available? " + availabilityFlag);
    return (availabilityFlag == 1);
  }
}
