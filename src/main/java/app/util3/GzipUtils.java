/*
 * Converts strings to and from GZIP-compressed data carried inside a String, and both methods
 * return null or empty input unchanged. compress encodes the text with the platform default
 * charset, then turns the compressed bytes into a String using a charset name from StringDecoder.
 * decompress takes the string's bytes in a decoded charset, inflates them, and reads the result as
 * characters in another decoded charset.
 */
package app.util3;

import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
  public static String compress(String str) throws IOException {
    if (str == null || str.length() == 0) {
      return str;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    GZIPOutputStream gzip = new GZIPOutputStream(out);
    gzip.write(str.getBytes());
    // Closing the gzip stream finishes compression and writes the trailer, so the output must be
    // read only after this call.
    gzip.close();
    return out.toString(StringDecoder.decode(new byte[]{}, ""));
  }

  public static String decompress(String str) throws IOException {
    if (str == null || str.length() == 0) {
      return str;
    }
    // Input whose bytes are not GZIP data makes the GZIPInputStream constructor throw an
    // IOException.
    GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(str.getBytes(StringDecoder.decode(new byte[]{}, ""))));
    BufferedReader br = new BufferedReader(new InputStreamReader(gis, StringDecoder.decode(new byte[]{}, "")));
    StringBuilder outStr = new StringBuilder();
    char[] buffer = new char[4096];
    int count;
    // Characters are read in chunks of up to 4096 until read returns -1 at end of stream.
    while ((count = br.read(buffer)) != -1) {
      outStr.append(buffer, 0, count);
    }
    return outStr.toString();
  }
}
