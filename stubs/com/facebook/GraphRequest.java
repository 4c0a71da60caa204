// Stand-in for the Facebook SDK's com.facebook.GraphRequest: only the "me" request, answered from
// the stand-in's signed-in account (id and e-mail) instead of Facebook's Graph API.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers with the account's id, and its e-mail when the "fields" parameter asks for it, on the main thread. */
    public void executeAsync() {
        new Thread(() -> {
            JSONObject me = new JSONObject();
            try {
                me.put("id", accessToken.getUserId());
                if (parameters.getString("fields", "").contains("email")) {
                    me.put("email", accessToken.email);
                }
            } catch (JSONException e) {
                // The exception is thrown on the worker thread and the callback never runs. The
                // SDK instead reports errors through the GraphResponse it passes to the callback.
                throw new FacebookException(e.getMessage());
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse(me)));
        }).start();
    }
}
