// Stand-in for the old Dropbox Core SDK's com.dropbox.client2.RESTUtility, which no registry serves.
// Only its date parsing is used.
package com.dropbox.client2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers for the service's answers.
 */
public class RESTUtility {

    static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";

    /**
     * Reads a date as the service writes it, e.g. "Sat, 21 Aug 2010 22:31:20 +0000".
     *
     * @return the date, or null when the text is not such a date
     */
    public static Date parseDate(String date) {
        try {
            return dateFormat().parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
}
