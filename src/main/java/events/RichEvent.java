/*
 * Packs the detail fields into one JSONObject that becomes the Event's value.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

/** A detailed event: step, value, label, version, a sum and up to six extras. */
public class RichEvent extends Event {

    public RichEvent(String name, String step, String value, String label, String ver, double sum,
                     String ext, String ext2, String ext3, String ext4) {
        // Passes null for ext5 and ext6, and putOpt then leaves those keys out.
        this(name, step, value, label, ver, sum, ext, ext2, ext3, ext4, null, null);
    }

    public RichEvent(String name, String step, String value, String label, String ver, double sum,
                     String ext, String ext2, String ext3, String ext4, String ext5, String ext6) {
        super(name, details(step, value, label, ver, sum, ext, ext2, ext3, ext4, ext5, ext6));
    }

    private static JSONObject details(String step, String value, String label, String ver, double sum,
                                      String... ext) {
        JSONObject json = new JSONObject();
        try {
            // A null step, value, label or ver is put as null, which org.json treats as removing
            // the key; a NaN or infinite sum makes put throw.
            json.put("step", step).put("value", value).put("label", label).put("ver", ver).put("sum", sum);
            for (int i = 0; i < ext.length; i++) {
                // Keys run ext, ext2 up to ext6: index 0 gives plain ext and index 3 gives ext4.
                // putOpt skips null extras.
                json.putOpt(i == 0 ? "ext" : "ext" + (i + 1), ext[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
