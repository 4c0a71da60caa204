/*
 * Handles an API response according to the type fixed at construction. Types 0 and 1 treat data as
 * a list of items. When the response has no error and its JSON "success" flag is true, each item's
 * key is removed from the session. Any other type casts data to a RequestCallback, stores the
 * error on it, and calls onError or onSuccess.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("boxing")
public final class ResponseCallback implements ResponseListener {

  public final int type;
  public final Object data;

  public ResponseCallback(int type, Object data) {
    this.type = type;
    this.data = data;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void onResponse(ApiResponse response) {
    try {
      switch (this.type) {
        case 0:
        
          JSONObject object = response.json;

          if ((response.error == null) && object.getBoolean("success"))
          {
            ArrayList<GraphObjectItem> goItems = (ArrayList<GraphObjectItem>) data;

            for (int i = 0; goItems.size() > i; i++)
            {
              FacebookSession.remove(goItems.get(i).key);
            }
          }
          return;

        case 1:

          object = response.json;

          if ((response.error == null) && object.getBoolean("success"))
          {
            ArrayList<GraphItem> gItems = (ArrayList<GraphItem>) data;

            for (int i = 0; gItems.size() > i; i++)
            {
              FacebookSession.remove(gItems.get(i).key);
            }
          }
          return;

        default:
          RequestCallback k = (RequestCallback) data;
          k.error = response.error;
          if (k.error != null) {
            k.onError(k.error);
          } else {
            k.onSuccess(response);
          }
      }

    } catch (JSONException e) {
        // A missing or non-boolean "success" field throws JSONException. The exception is
        // swallowed, so no keys are removed.
        return;
    }
  }
}
