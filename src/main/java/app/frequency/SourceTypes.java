/*
 * Two source-type string constants, each decoded once when the class loads.
 */
package app.frequency;

import strings.StringDecoder;

public class SourceTypes {
	public final static String  mediationType = StringDecoder.decode(new byte[]{}, "");
	public final static String  miscType =  StringDecoder.decode(new byte[]{}, "");
}
