/*
 * Parses a string into a Calendar. It tries "yyyy-MM-dd HH:mm:ss" first, falls back to
 * "MM/dd/yyyy", and returns defaultValue when both fail. Each attempt is logged.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateParser {

    public static Calendar parseDateOrDefault(String str, Calendar defaultValue) {
        try {
        	ErrorLog.log("parsing " + str + " as date", 400);
            return parseDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US), str);
        } catch (Exception e) {
        	e.printStackTrace();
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

    /**
     * SimpleDateFormat is lenient by default, so out-of-range fields roll over; month 13 becomes
     * January of the following year. The Calendar uses the default time zone.
     */
    private static Calendar parseDate(DateFormat format, String str) throws ParseException {
        Date date = format.parse(str);
        
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

}
