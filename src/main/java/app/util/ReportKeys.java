/*
 * Holds one report key constant, decoded once when the class loads.
 */
package app.util;

import strings.StringDecoder;

public class ReportKeys {
    public static final String REPORT_ERROR_KEY=StringDecoder.decode(new byte[]{}, "");
}
