/*
 * Sends JSON requests and downloads files over HTTP with OkHttp, using a new client for each call.
 * postJson first builds log text from the payload. It then wraps the payload in an envelope with a
 * timestamp and an MD5 token from the lazily created shared Md5Hasher, posts it, and returns the
 * body text or null. downloadFile performs a GET and streams the body into a file, reporting
 * success as a boolean. Both use execute(), which blocks the calling thread until the exchange
 * ends.
 */
package app.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpClient {
    public static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");

    public static String postJson(String url, JSONObject value) {
        long startTime = System.currentTimeMillis();
        try {
            // The log text is built from a reparsed copy, so removing maps or stackTrace never
            // changes the payload that is sent. Its own catch keeps a failure here from stopping
            // the request.
            if (value.has("maps")) {
                JSONObject jobj = new JSONObject(value.toString());
                jobj.remove("maps");
                String log = "Http POST Request :" + jobj.toString() + "原参数maps是否存在:" + value.has("maps");
            } else {
                if (value.has("stackTrace")) {
                    JSONObject jobj = new JSONObject(value.toString());
                    JSONArray array = jobj.getJSONArray("stackTrace");
                    jobj.remove("stackTrace");
                    String logPos = "Http POST Request :" + jobj.toString();
                    String logDetail = "原参数stackTrace是否存在:" + value.has("stackTrace");
                    String stackDetail = "堆栈详细信息:" + array.toString();
                } else {
                    String log = "Http POST Request :" + value.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClient client = new OkHttpClient();
        JSONObject jobj = new JSONObject();
        Response resp = null;
        try {
            // The same timestamp goes into the envelope and into the token.
            long timestamp = System.currentTimeMillis();
            jobj.put("timestamp", timestamp);
            if (Md5Hasher.instance == null) {
                Md5Hasher.instance = new Md5Hasher();
            }
            // The token is the MD5 of a fixed salt followed by the timestamp
            String token
                    = Md5Hasher.instance.md5Sign("YOUR_TOKEN_SALT@" + timestamp, "");
            jobj.put("token", token);
            // The sent body has the shape {"timestamp":…, "token":…, "data": value}.
            jobj.put("data", value);
            String log = "Http POST Resp :" + jobj.toString();
            RequestBody body = RequestBody.create(jsonMediaType, jobj.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            resp = client.newCall(request).execute();
            String result;
            try {
                log = "Request result from (" + url + ") ,code -> " + resp.code() + " , 耗时: " + (System.currentTimeMillis() - startTime) + "ms";

                ResponseBody responseBody = resp.body();
                if (responseBody != null) {
                    // string() reads the whole body into memory; the finally block closes the
                    // response whether or not this succeeds.
                    result = responseBody.string();
                    log = "Resp From Service:" + result;
                } else result = null;
            } finally {
                if (resp != null) {
                    resp.close();
                }
            }
            return result;
        } catch (Exception e) {
            try {
                String log = "Request Error : " + e.getMessage();
                e.printStackTrace();
                return null;
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }

    public static boolean downloadFile(String url, String filePath) {
        if (url == null || url.trim().equals("")) return false;
        if (!url.contains("http://") && !url.contains("https://")) url = "http://" + url;
        OkHttpClient client = new OkHttpClient();
        // An unparseable URL makes url() throw here, before the try, so that exception reaches the
        // caller.
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            // Non-2xx responses close the response and report false.
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }
            ResponseBody body = response.body();
            if (body == null) return false;

            InputStream ins = null;
            FileOutputStream fos = null;
            try {
                ins = body.byteStream();
                body.contentLength();
                File file = new File(filePath);
                // The old file is deleted before writing, so a failure during the copy leaves a
                // partial file or none.
                if (file.exists()) file.delete();
                fos = new FileOutputStream(file);
                // 10,485,760 bytes are allocated on each call.
                final byte[] buffer = new byte[1024 * 1024 * 10];
                int length = 0;
                while ((length = ins.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fos.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Both streams are closed whether the copy succeeded or threw.
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
