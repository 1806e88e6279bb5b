/*
 * Synchronous HTTP helper built on HttpURLConnection. request form-encodes params, appending them
 * to the URL for GET or writing them as the body otherwise. It then calls openConnection, which
 * sets the method, timeouts and headers, and for HTTPS replaces the process-wide default SSL
 * socket factory through SslUtil. readResponse wraps the outcome in a JSON string with code and
 * msg, plus the raw body under data on a 200. Any exception inside request yields null instead of
 * being thrown.
 */
package com.welderia.coin360.http;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    private final static String TAG = HttpUtil.class.getSimpleName();
    /**
     * Asset names handed to SslUtil on every HTTPS connection; when null or empty, SslUtil builds
     * no trust managers and the platform's default trust applies.
     */
    private static String[] certAssets;
    /**
     * When true, openConnection logs each URL and readResponse logs each 200 body, both at error
     * level.
     */
    private static boolean debug = false;

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }

    /**
     * Replaced on each 200 response only; other status codes leave the previous map in place, and
     * the field is shared by all calls and threads.
     */
    private static Map<String, Object> responseHeaders;

    public static void setDebug(boolean debug) {
        HttpUtil.debug = debug;
    }

    /**
     * 网络请求包括get,post,put,delete方法
     *
     * @param method  请求方式
     * @param url     请求地址
     * @param params  请求参数
     * @param headers 请求头
     * @return 服务器返回的数据
     */
    public static String request(Context context, HttpMethod method,
                                 String url, Map<String, Object> params,
                                 Map<String, Object> headers) {
        // Stays null if any step throws (encoding, connecting, reading or building JSON), so
        // callers get null rather than an exception.
        String result = null;
        try {
            HttpURLConnection connection;
            if (method == HttpMethod.GET) {
                if (params != null && !params.isEmpty()) {
                    StringBuilder buffer = new StringBuilder();
                    // Null values are skipped and map iteration order decides parameter order; for
                    // example {a=1, b=null, c="x y"} gives a=1&c=x+y.
                    for (String e : params.keySet()) {
                        Object value = params.get(e);
                        if (value != null) {
                            buffer.append(e).append("=")
                                    .append(URLEncoder.encode(value.toString(), "UTF-8"))
                                    .append("&");
                        }
                    }
                    // Drops the trailing &; if every value was null the buffer is empty and
                    // nothing is removed.
                    if (buffer.length() > 0) {
                        buffer.deleteCharAt(buffer.length() - 1);
                    }
                    url = url + "?&" + buffer.toString();
                }
            }

            connection = openConnection(context, url, headers, method);
            if (method != HttpMethod.GET) {
                // For non-GET methods with no non-null params, no body, Content-Type or
                // Content-Length is sent.
                if (params != null && !params.isEmpty()) {
                    StringBuilder buffer = new StringBuilder();
                    for (String e : params.keySet()) {
                        Object value = params.get(e);
                        if (value != null) {
                            buffer.append(e).append("=")
                                    .append(URLEncoder.encode(value.toString(), "UTF-8"))
                                    .append("&");
                        }
                    }
                    if (buffer.length() > 0) {
                        buffer.deleteCharAt(buffer.length() - 1);
                    }
                    // Content-Length below is the byte length of this array, not the character
                    // count of the string.
                    byte[] data = buffer.toString().getBytes();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Content-Length", String.valueOf(data.length));
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(data);
                    outputStream.flush();
                    outputStream.close();
                }
            }
            // readResponse also disconnects the connection once it has built the result.
            result = readResponse(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置headers
     */
    private static void applyHeaders(HttpURLConnection connection, Map<String, Object> headers) {
        if (headers != null) {
            for (String e : headers.keySet()) {
                // A null value in the map throws NullPointerException here; inside request that is
                // caught and becomes a null result.
                connection.setRequestProperty(e, headers.get(e).toString());
            }
        }
    }

    /**
     * 读取服务器响应头
     *
     * @return 包含服务器响应头的Map
     */
    private static Map<String, Object> readHeaders(HttpURLConnection connection) {
        Map<String, Object> headers = new HashMap<String, Object>();
        // Index 0 is the status line, whose key is null, so the scan starts at 1 and stops at the
        // first null key; a repeated header name keeps only its last value.
        int i = 1;
        String key = null;
        while ((key = connection.getHeaderFieldKey(i)) != null) {
            headers.put(key, connection.getHeaderField(i));
            i++;
        }
        return headers;
    }

    /**
     * Connect and read timeouts are 10 s each.
     */
    public static HttpURLConnection openConnection(Context context, String url,
                                                   Map<String, Object> headers, HttpMethod method)
            throws IOException {
        // A malformed URL throws MalformedURLException here, which request catches.
        URL u = new URL(url);
        if (debug) {
            Log.e(TAG, "request--->" + url);
        }
        HttpURLConnection ret = (HttpURLConnection) u.openConnection();
        String httpMethod = "GET";
        switch (method) {
            case GET:
                httpMethod = "GET";
                break;
            case POST:
                httpMethod = "POST";
                break;
            case PUT:
                httpMethod = "PUT";
                break;
            case DELETE:
                httpMethod = "DELETE";
                break;
        }
        ret.setRequestMethod(httpMethod);
        ret.setConnectTimeout(10000);
        ret.setReadTimeout(10000);
        // Runs on every HTTPS connection, building a new SSLContext and replacing the JVM-wide
        // default socket factory each time.
        if (ret instanceof HttpsURLConnection) {
            SslUtil.installCertificates(context, certAssets);
        }

        applyHeaders(ret, headers);

        return ret;
    }

    /**
     * Reads to end of stream in 1 KiB chunks and closes the input when done.
     */
    public static byte[] readBytes(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buff = new byte[1024];
        int read = 0;
        while ((read = in.read(buff)) != -1) {
            out.write(buff, 0, read);
        }
        in.close();
        final byte[] ret = out.toByteArray();
        out.close();
        return ret;
    }

    /**
     * 读取服务器的响应信息
     */
    private static String readResponse(HttpURLConnection connection)
            throws IOException, JSONException {
        // Only a 200 reads the body; for every other code any response body is discarded and only
        // code and msg are kept.
        JSONObject data = new JSONObject();
        switch (connection.getResponseCode()) {
            case HttpURLConnection.HTTP_OK:
                responseHeaders = readHeaders(connection);
                // new String(bytes) decodes with the platform default charset, which is UTF-8 on
                // Android.
                final String result = new String(
                        readBytes(connection.getInputStream()));
                if (debug) {
                    Log.e(TAG, result);
                }
                data.put("code", HttpURLConnection.HTTP_OK);
                data.put("msg", "OK");
                // The body is stored as a JSON string value, not parsed; a body {"code":0} becomes
                // {"code":200,"msg":"OK","data":"{\"code\":0}"}, and RequestTask parses it again.
                data.put("data", result);
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                data.put("code", HttpURLConnection.HTTP_BAD_REQUEST);
                data.put("msg", "BAD REQUEST");
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                data.put("code", HttpURLConnection.HTTP_NOT_FOUND);
                data.put("msg", "RESOURCE NOT FOUND");
                break;
            case HttpURLConnection.HTTP_BAD_METHOD:
                data.put("code", HttpURLConnection.HTTP_BAD_METHOD);
                data.put("msg", "BAD METHOD");
                break;
            case HttpURLConnection.HTTP_ENTITY_TOO_LARGE:
                data.put("code", HttpURLConnection.HTTP_ENTITY_TOO_LARGE);
                data.put("msg", "ENTITY TOO LARGE");
                break;
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                data.put("code", HttpURLConnection.HTTP_CLIENT_TIMEOUT);
                data.put("msg", "TIMEOUT");
                break;
            case HttpURLConnection.HTTP_REQ_TOO_LONG:
                data.put("code", HttpURLConnection.HTTP_REQ_TOO_LONG);
                data.put("msg", "REQUEST TOO LONG");
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                data.put("code", HttpURLConnection.HTTP_INTERNAL_ERROR);
                data.put("msg", "SERVER ERROR");
                break;
            default:
                // -1 covers any status not listed, such as 201, 204 or 503; msg is then the
                // server's reason phrase, for example "Service Unavailable".
                data.put("code", -1);
                data.put("msg", connection.getResponseMessage());
                break;
        }
        connection.disconnect();
        return data.toString();
    }
}
