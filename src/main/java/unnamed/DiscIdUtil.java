/*
 * Static helpers that parse strings into int, long, boolean or Calendar with a fallback default,
 * format hex strings as 8-4-4-4-12 UUIDs, and read the disc and certificate ids. The disc id comes
 * from DiscManager. The certificate id is 4 bytes at offset 40 of CERTIFICATE/id.bdmv under the
 * bluray.vfs.root directory, and it is cached after the first successful read. The public override
 * fields take precedence in both getters until they are set back to null.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.bluray.ti.DiscManager;

public class DiscIdUtil {

	/**
	 * Stays null after a failed read, so each later call tries the file again.
	 */
	private static String cachedCertificateId = null;

	// If set, overrides discId returned by *any* call to getDiscId until it is unset
	public static String discIdOverride = null;

	// If set, overrides certificateId returned by *any* call to getCertificateId until it is unset
	public static String certIdOverride = null;
    
	public static int parseIntOr(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            ErrorLog.log("Exception parsing " + str + " as int. Returning default value, " + defaultValue, 200);
            return defaultValue;
        }
    }

    public static long parseLongOr(String str, long defaultValue) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            ErrorLog.log("Exception parsing " + str + " as long. Returning default value, " + defaultValue, 200);
            return defaultValue;
        }
    }

    public static boolean parseBooleanOr(String str, boolean defaultValue) {
        try {
            // Any text other than "true" or "yes" (in any case) or exactly "1" yields false, not
            // the default. The default is returned only when an exception occurs, such as a
            // NullPointerException for a null str.
            return str.equalsIgnoreCase("true") || str.equalsIgnoreCase("yes") || str.equals("1") ? true : false;
        } catch (Exception e) {
            ErrorLog.log("Exception parsing " + str + " as boolean. Returning default value, " + defaultValue, 200);
            return defaultValue;
        }
    }

    public static Calendar parseDateOr(String str, Calendar defaultValue) {
        try {
            // Tries a 12-hour pattern with an AM/PM marker first; on failure it falls back to date
            // only.
            return parseDate(new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US), str);
        } catch (Exception e) {
            ErrorLog.log("Exception parsing " + str + " as date.  Trying MM/dd/yyyy.", 200);
        }

        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            return parseDate(format, str);
        } catch (ParseException e) {
            ErrorLog.log("Exception parsing " + str + " as date. Returning default value, " + defaultValue, 200);
            return defaultValue;
        }
    }

    private static Calendar parseDate(DateFormat format, String str) throws ParseException {
        Date date = format.parse(str);
        
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    public static String formatUuid(String hexString) {
        // Shorter strings are zero-padded on the left to 32 characters, so "ABC" becomes 29 zeros
        // followed by "ABC". Characters beyond the 32nd are dropped by the last substring.
        if (hexString.length() < 32) {
            char[] chars = new char[32];
            for (int i = 0; i < 32; i++) {
                int toZeroPad = 32 - hexString.length();
                if (i < toZeroPad) {
                    chars[i] = '0';
                } else {
                    chars[i] = hexString.charAt(i - toZeroPad);
                }
            }
            hexString = new String(chars);
        }
        
        return (
            new StringBuffer()
                    .append(hexString.substring(0, 8)).append("-")
                    .append(hexString.substring(8, 12)).append("-")
                    .append(hexString.substring(12, 16)).append("-")
                    .append(hexString.substring(16, 20)).append("-")
                    .append(hexString.substring(20, 32)).toString()
        );
    }

    public static String bytesToUuid(byte[] data) {
        // Two hex digits per byte. Sixteen bytes fill the UUID exactly; fewer bytes get leading
        // zeros.
        return formatUuid(bytesToHex(data));
    }

    public static String getFormattedDiscId() {
        // An override string is formatted in the same way as the platform's disc id.
        return formatUuid(getDiscId());
    }

	public static String getDiscId() {
		if (discIdOverride != null){
			return discIdOverride;
		}
		
		return DiscManager.getDiscManager().getCurrentDisc().getId();
	}

	public static String getCertificateId() {
		if (certIdOverride != null){
			return certIdOverride;
		}
		else if (cachedCertificateId != null){
			return cachedCertificateId;
		}
		else {
			try {
				StringBuffer path = new StringBuffer();
	            path.append( System.getProperty("bluray.vfs.root") );
	            path.append( File.separator );
	            path.append( "CERTIFICATE" );
	            path.append( File.separator );
	            path.append( "id.bdmv" );
				// Resolves to the bluray.vfs.root directory followed by CERTIFICATE/id.bdmv.
				RandomAccessFile idfile = new RandomAccessFile( path.toString(), "r");
				byte[] id = new byte[4];
	
				try{
					// A short read leaves the remaining bytes 0. The 4 bytes become 8 lowercase
					// hex digits.
					idfile.seek(40);
					idfile.read(id);
				}
				finally{
					// The file is closed even when seek or read throws.
					idfile.close();
				}
				cachedCertificateId = bytesToHex(id).toLowerCase();
	
				return cachedCertificateId;
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		
		// Returned when reading fails. It is not cached, so the next call retries.
		return "00000000";
	}

    public static String bytesToHex( byte[] byteArray ) {
        StringBuffer hex = new StringBuffer();

        for( int i = 0; i < byteArray.length; i++ ) {
            // Values below 0x10 get a leading zero: byte 5 gives "05" and byte -1 gives "FF".
            if( unsignedByte(byteArray[i]) < 0x10 )
                hex.append('0');

            hex.append( Integer.toHexString(unsignedByte(byteArray[i])).toUpperCase() );
        }

        return hex.toString();
    }

    private static int unsignedByte( byte b ) {
        // Masking turns a signed byte into the range 0 to 255; for example, -128 becomes 128.
        return b & 0xFF;
    }
}
