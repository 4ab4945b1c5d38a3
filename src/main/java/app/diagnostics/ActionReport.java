/*
 * Builds a JSON diagnostic snapshot of one user action. The snapshot holds the click position,
 * whether the end video showed, the request parameters and the source activity. It also holds the
 * time from this object's construction to buildReport, the Wi-Fi state and the current thread's
 * stack. Callers set the public fields before calling buildReport. Any field left unset goes into
 * the report with its default placeholder text.
 */
package app.diagnostics;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.DeviceUtils2;

public class ActionReport {

    public JSONObject requestParam = new JSONObject();
    /**
     * Captured when the object is created, so timeOfDuration measures creation to build. For
     * example, created at 1000 ms and built at 1250 ms gives 250.
     */
    public long startTime = System.currentTimeMillis();
    public String fromActivity = "Not Getter";
    public String reportName;
    public boolean isShowEndVideo = false;
    public String clickPosItem = "Not Click";


    /**
     * Returns whatever was filled in even if a put fails part-way, so callers may get a partial
     * object.
     */
    public JSONObject buildReport(Context context) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("clickPosItem", clickPosItem);
            jobj.put("isShowEndVideo", isShowEndVideo);
            jobj.put("requestParam", requestParam);
            jobj.put("fromActivity",fromActivity);
            // The clock is read once so that endTimer and timeOfDuration come from the same
            // instant.
            long cur = System.currentTimeMillis();
            jobj.put("startTimer", startTime);
            jobj.put("endTimer", cur);
            jobj.put("timeOfDuration", cur - startTime);
            jobj.put("isConnectWifi", DeviceUtils2.isWifiConnected(context));

            //information stackTrace
            StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
            JSONArray jarr = new JSONArray();
            for (StackTraceElement stackElement : stackElements) {
                // The try is per frame, so a frame that fails to serialise is skipped instead of
                // losing the whole array.
                try {
                    JSONObject jitem = new JSONObject();
                    jitem.put("fileName", stackElement.getFileName());
                    jitem.put("className", stackElement.getClassName());
                    jitem.put("methodName", stackElement.getMethodName());
                    jitem.put("lineNumber", stackElement.getLineNumber());
                    jitem.put("nativeMethod", stackElement.isNativeMethod());
                    jitem.put("remark", stackElement.toString());
                    jarr.put(jitem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            jobj.put("stackTrace",jarr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }
}
