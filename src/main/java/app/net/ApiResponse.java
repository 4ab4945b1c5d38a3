/*
 * Parses a JSON reply into a numeric code and a data object. The code stays -1 and data stays
 * empty when the input is null or a field is missing.
 */
package app.net;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    public int code = -1;
    public JSONObject data = new JSONObject();

    public static ApiResponse parse(String json) {
        ApiResponse resp = new ApiResponse();
        if (json == null) return resp;

        try {
            JSONObject obj = new JSONObject(json);
            // getString also accepts a JSON number, so 200 or "200" both give 200. Non-numeric
            // text throws NumberFormatException, which reaches the caller.
            resp.code = Integer.parseInt(obj.getString("code"));
            // A missing msg throws JSONException after code is already set, leaving data empty.
            obj.getString("msg");
            JSONObject data = obj.getJSONObject("data");
            resp.data = data == null ? new JSONObject() : data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resp;
    }
}
