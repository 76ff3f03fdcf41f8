/*
 * A named event with a mutable time and status, turned into a JSON string.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** An event for the ad's web view: its name, time and status. */
public final class AfmaEvent {
    public final String name;
    public long time;
    public String status;

    public AfmaEvent(String name) {
        this.name = name;
    }

    public String serialize() {
        try {
            // time reads 0 until it is set. A null status removes its key, so the key is absent
            // from the output. A JSONException is rethrown unchecked.
            return new JSONObject().put("event", name).put("time", time).put("status", status).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
