/*
 * Holds an id and a text value and serializes both into a JSON object string through toJson.
 */
package app.payload;

import strings.StringDecoder;
import org.json.JSONException;
import org.json.JSONObject;

public class Payload {
  public String id;
  public String text;

  public String toJson() {
    JSONObject jo = new JSONObject();
    // A JSONException during put is swallowed, so the returned string holds whatever entries were
    // added before the failure.
    try {
      jo.put(StringDecoder.decode(new byte[]{}, ""), id);
      jo.put(StringDecoder.decode(new byte[]{}, ""), text);
    } catch (JSONException ignore) {
    }
    return jo.toString();
  }
}
