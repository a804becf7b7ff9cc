/*
 * Sends one JSON body by HTTP POST and returns 1 for success or 2 for failure. It also reads the
 * response as JSON. When the response holds a configlist object, it stores the postsyslogURL and
 * posteventlogURL values in TYRZDataAgent.preferences, which EventReporter reads on its next send.
 * Every exception is caught and logged, so callers only ever see 1 or 2.
 */
package com.cmic.data.sdk.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpPoster {
    /**
     * 以 POST 方式提交 JSON 数据，发送成功返回 1，否则返回 2。
     */
    public static int postJson(String posturl, String traceId, String jsondata) {
        LogUtil.error("TYRZDataAgent", "traceId :" + traceId);
        LogUtil.error("TYRZDataAgent", "run into httppost :" + jsondata);
        HttpURLConnection urlConnection = null;
        // Starts as failure; only a 200 response changes it.
        int reulstcode = 2;
        try {
            LogUtil.error("HttpUtilRun", "post start");
            URL url = new URL(posturl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting and reading each time out after 10 seconds, and the exception path then
            // leaves the result at 2.
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            // Content-length uses the UTF-8 byte count rather than the character count, so
            // non-ASCII JSON is sized correctly.
            byte[] bytes = jsondata.getBytes("UTF-8");
            urlConnection.setRequestProperty("Content-length", "" + bytes.length);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.addRequestProperty("interfaceVersion", "2.0");
            urlConnection.addRequestProperty("appId", SdkState.getAppId());
            urlConnection.addRequestProperty("traceId", traceId);
            urlConnection.addRequestProperty("timestamp", CommonUtil.currentTime());
            urlConnection.setRequestProperty("protocolVersion", "1.0");
            OutputStream os = urlConnection.getOutputStream();
            os.write(bytes, 0, bytes.length);
            os.flush();
            os.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuffer stringBuffer = new StringBuffer("");

            String linesd = null;
            while ((linesd = reader.readLine()) != null) {
                // readLine strips line breaks, so a multi-line response body is joined into one
                // string before JSON parsing.
                stringBuffer.append(new String(linesd.getBytes(), "utf-8"));
            }
            String result = stringBuffer.toString();
            // A response that is not JSON throws here and the method returns 2, even when the
            // server replied 200.
            JSONObject object = new JSONObject(result);
            if (object.has("configlist")) {
                // 服务端下发的上报地址配置
                JSONObject postobj = object.getJSONObject("configlist");
                // A key missing from configlist stores an empty string, which makes EventReporter
                // fall back to its built-in endpoint.
                String postsyslogurl = postobj.optString("postsyslogURL", "");
                String posteventlogurl = postobj.optString("posteventlogURL", "");
                TYRZDataAgent.preferences.put("postsyslogURL", postsyslogurl);
                TYRZDataAgent.preferences.put("posteventlogURL", posteventlogurl);
            }
            reader.close();
            urlConnection.disconnect();
            int responseCode = urlConnection.getResponseCode();

            LogUtil.error("HttpUtilRun", "post end result=" + result);
            if (200 == responseCode) {
                LogUtil.error("TYRZDataAgent", "send success");
                reulstcode = 1;
            }
        } catch (IOException e) {
            LogUtil.error("HttpUtilRun", e.toString());
        } catch (Exception e) {
            LogUtil.error("HttpUtilRun", e.toString());
        } finally {
            // Cleanup closes the input stream and disconnects in separate try blocks, so a failure
            // in one still lets the other run.
            if (urlConnection != null) {
                try {
                    urlConnection.getInputStream().close();
                } catch (Exception e2) {
                    LogUtil.error("HttpUtilRun", e2.toString());
                }
                try {
                    urlConnection.disconnect();
                } catch (Exception e2) {
                    LogUtil.error("HttpUtilRun", e2.toString());
                }
            }
        }
        LogUtil.error("HttpUtilRun","run out httppost : resultcode:" + reulstcode);
        return reulstcode;
    }
}
