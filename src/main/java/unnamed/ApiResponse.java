/*
 * A plain pair of public fields: the parsed JSON body and an error value.
 */
package unnamed;

import org.json.JSONObject;

/** A response: its JSON body, or an error. */
public class ApiResponse {
    public JSONObject json;
    public Object error;
}
