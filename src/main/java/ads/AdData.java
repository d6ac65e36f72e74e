/*
 * Plain holder that links a download to its ad content object.
 */
package ads;

import com.torrono.sdk.response.AdContent;

/** The ad a download belongs to. */
public class AdData {
    public AdContent adData;
}
