/*
 * Static helpers that read player system properties and AACS online attributes. Every ID getter
 * first calls isOnlineCapable, which reads the system property again on each call. If the player
 * is not capable, the attribute is null or any exception is thrown, a getter returns a fixed
 * fallback string: the UUID forms return an all-zero UUID and the hex forms return the literal
 * text "null". The PMSN and the content certificate ID are kept in static caches after the first
 * non-null fetch.
 */
package unnamed;

import com.aacsla.bluray.online.ContentAttribute;
import com.aacsla.bluray.online.DeviceAttribute;
import com.aacsla.bluray.online.MediaAttribute;

import java.io.File;

import org.bluray.storage.StorageManager;

/* 
  These methods provide API access to player implementation-specific properties that
  must be obtained in various ways such as System.getProperty(), etc.
*/

public class BdLiveDeviceInfo {
  
  public static boolean isOnlineCapable() {
    try {
      String capability = System.getProperty("aacs.bluray.online.capability");
      
      ErrorLog.log("System property aacs.bluray.online.capability = " + capability, 400);
      
      // With the literal first, an unset property gives false rather than an exception, and the
      // match ignores case, so "yes" also counts.
      return ("YES".equalsIgnoreCase(capability));
    } catch (SecurityException e) {
      ErrorLog.logException(e, false);
      return false;
    }
  }
  
  public static File getVfsRootFile() { 
    String vfsRoot = System.getProperty("bluray.vfs.root");
    File vfsRootFile = new File(vfsRoot);
    
    return vfsRootFile;
  }
  
  public static String getVfsRoot() { return System.getProperty("bluray.vfs.root"); }
  
  public static String getBindingUnitRoot() { return System.getProperty("bluray.bindingunit.root"); }
  
  public static String getLocalStorageLevel() { return System.getProperty("bluray.localstorage.level"); }
  
  public static boolean isLocalStorageLevelZero() { 
    // With the literal first, an unset level gives false.
    return ("0".equals(getLocalStorageLevel()));
  }
  
  public static boolean supportsProfile2() { return "YES".equals(System.getProperty("bluray.profile.2")); }
  
  public static String getDeviceBindingIdUuid() {
    if(isOnlineCapable()) {
      // The binding ID is read only when tracking is on or no content certificate ID exists; when
      // tracking is on, the short-circuit skips that fetch.
      if (BootProperties.getInstance().isTrackingEnabled() || fetchContentCertId() == null) {
        try { 
          DeviceAttribute deviceAttribute  = new DeviceAttribute();
          byte[] deviceAttrArray = deviceAttribute.getDeviceBindingID();
          if (deviceAttrArray == null) 
            return "00000000-0000-0000-0000-000000000000";
          return DiscIdUtil.bytesToUuid(deviceAttrArray);
      } catch (Exception e) {
        ErrorLog.log(e.getClass() + " " + e.getMessage(), 200);
        return "00000000-0000-0000-0000-000000000000";
      }
        
      }
      
    }
    return "00000000-0000-0000-0000-000000000000";
  }
  
  /**
   * The same gating as the UUID form, but the fallback is the string "null", not a null reference.
   */
  public static String getDeviceBindingIdHex() {
    if(isOnlineCapable()) {
      if (BootProperties.getInstance().isTrackingEnabled() || fetchContentCertId() == null) {
        try { 
          DeviceAttribute deviceAttribute  = new DeviceAttribute();
          byte[] deviceAttrArray = deviceAttribute.getDeviceBindingID();
          if (deviceAttrArray == null) 
            return "null";
            
          return DiscIdUtil.bytesToHex(deviceAttrArray);
        } catch (Exception e) {
          ErrorLog.log(e.getClass() + " " + e.getMessage(), 200);
          return "null";
        }
      }
    }
    return "null";
  }
  
  public static String getVolumeIdUuid() {
    if(isOnlineCapable()) {
      try { 
        MediaAttribute mediaAttribute  = new MediaAttribute();
        byte[] volAttrArray = mediaAttribute.getVolumeID();
        if (volAttrArray == null) 
          return "00000000-0000-0000-0000-000000000000";
        return DiscIdUtil.bytesToUuid(volAttrArray);
      } catch (Exception e) {
        ErrorLog.log(e.getClass() + " " + e.getMessage(), 200);
        return "00000000-0000-0000-0000-000000000000";
      }
      
    }
    return "00000000-0000-0000-0000-000000000000";
  }
  
  public static String getVolumeIdHex() {
    if(isOnlineCapable()) {
      try { 
        MediaAttribute mediaAttribute  = new MediaAttribute();
        byte[] volAttrArray = mediaAttribute.getVolumeID();
        if (volAttrArray == null) 
          return "null";
        
        return DiscIdUtil.bytesToHex(volAttrArray);
      } catch (Exception e) {
        ErrorLog.log(e.getClass() + " " + e.getMessage(), 200);
        return "null";
      }
      
    }
    return "null";
  }
  
  public static String getPmsnHex() {
    if(isOnlineCapable()) {
      try { 
        // fetchPmsn checks the capability again and may serve the cached value.
        byte[] attrArray = fetchPmsn();
        if  (attrArray == null) 
          return "null";
        
        return DiscIdUtil.bytesToHex(attrArray);
      } catch (Exception e) {
        ErrorLog.log(e.getClass() + " " + e.getMessage(), 200);
        return "null";
      }
      
    }
    return "null";
  }

  /**
   * Only a non-null result is reused; a null PMSN is requested again on the next call.
   */
  private static byte[] pmsnCache = null;
  
  private static byte[] fetchPmsn() {
    if (isOnlineCapable()) {
      if(pmsnCache != null) {
        ErrorLog.log("already obtained PMSN, returning that value.", 300);
        return pmsnCache;
      } else {
        ErrorLog.log("1st time obtaining PMSN", 300);
        MediaAttribute mediaAttribute = new MediaAttribute();
        // Exceptions from getPMSN reach the caller, which in getPmsnHex turns them into "null".
        pmsnCache = mediaAttribute.getPMSN();
        return pmsnCache;
      }
    } else {
      return null;
    }
  }

  /**
   * Same caching rule as pmsnCache: a null certificate ID is fetched again on each call.
   */
  private static byte[] contentCertIdCache = null;
  
  private static byte[] fetchContentCertId() {
    if (isOnlineCapable()) {
      if(contentCertIdCache != null) {
        ErrorLog.log("already obtained content cert id, returning that value.", 300);
        return contentCertIdCache;
      } else {
        ErrorLog.log("1st time obtaining content cert id", 300);
        ContentAttribute contentAttribute = new ContentAttribute();
        contentCertIdCache = contentAttribute.getContentCertID();
        return contentCertIdCache;
      }
    } else {
      return null;
    }
  }
  
  /* 
   * Returns the free space of the binding unit data area. 
   */
  public static long getFreeSpace() {
    // There is no catch here, so any exception from the storage manager reaches the caller.
    return StorageManager.getInstance().getBindingunitDataAreaInfo().getFreeSpace();
  }
  
}
