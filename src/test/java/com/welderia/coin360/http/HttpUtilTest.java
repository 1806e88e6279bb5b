/*
 * Starts a JDK HttpServer on a free local port before each test. It records the last request's
 * method, raw query, body, Content-Type and X-Token in seen, and answers "hello" with 200, or, for
 * /status/N, status N with no body. The tests call HttpUtil.request, parse its string as a JSON
 * object with code, msg and data, and check how params go out for each method and which code and
 * message each status becomes. Stopping the server shows that a request that cannot connect
 * returns null.
 */
package com.welderia.coin360.http;

import com.sun.net.httpserver.HttpServer;
import com.welderia.coin360.AppTestBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HttpUtilTest extends AppTestBase {
    private HttpServer server;
    private String base;
    /**
     * Each request overwrites every key, so assertions only ever see the latest request.
     */
    private final Map<String, String> seen = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back into base.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Drains the whole request body before replying, so POST and PUT bodies can be
            // compared whole.
            try (InputStream in = exchange.getRequestBody()) {
                for (int b; (b = in.read()) != -1; ) {
                    body.write(b);
                }
            }
            seen.put("method", exchange.getRequestMethod());
            seen.put("query", exchange.getRequestURI().getRawQuery());
            seen.put("body", body.toString("UTF-8"));
            seen.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
            seen.put("token", exchange.getRequestHeaders().getFirst("X-Token"));
            String path = exchange.getRequestURI().getPath();
            // "/status/404".substring(8) gives "404"; any other path answers 200.
            int status = path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200;
            byte[] answer = "hello".getBytes("UTF-8");
            // A length of -1 tells HttpServer there is no response body, which is why only a 200
            // writes "hello".
            exchange.sendResponseHeaders(status, status == 200 ? answer.length : -1);
            if (status == 200) {
                exchange.getResponseBody().write(answer);
            }
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private JSONObject request(HttpUtil.HttpMethod method, String path, Map<String, Object> params,
                               Map<String, Object> headers) throws Exception {
        return new JSONObject(HttpUtil.request(RuntimeEnvironment.getApplication(), method, base + path, params, headers));
    }

    @Test
    public void requestsCarryParamsHeadersAndMethods() throws Exception {
        // LinkedHashMap fixes the order a then b in the expected encodings; the null-valued "skip"
        // must not appear.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", "x y");
        params.put("skip", null);
        params.put("b", "中");
        Map<String, Object> headers = new HashMap<>();
        headers.put("X-Token", "t1");
        JSONObject answer = request(HttpUtil.HttpMethod.GET, "/get", params, headers);
        assertEquals(200, answer.getInt("code"));
        assertEquals("OK", answer.getString("msg"));
        assertEquals("hello", answer.getString("data"));
        // In the GET query, the space becomes '+' and the character becomes its UTF-8 bytes E4 B8
        // AD, percent-encoded, with a leading '&'.
        assertEquals("&a=x+y&b=%E4%B8%AD", seen.get("query"));
        assertEquals("t1", seen.get("token"));

        request(HttpUtil.HttpMethod.POST, "/post", params, null);
        assertEquals("POST", seen.get("method"));
        // POST sends the same encoding as a form body, without the leading '&'.
        assertEquals("a=x+y&b=%E4%B8%AD", seen.get("body"));
        assertEquals("application/x-www-form-urlencoded", seen.get("type"));
        // Null because the POST carried no query and this key was overwritten.
        assertNull(seen.get("query"));
        request(HttpUtil.HttpMethod.PUT, "/put", params, null);
        assertEquals("PUT", seen.get("method"));
        request(HttpUtil.HttpMethod.DELETE, "/delete", null, null);
        assertEquals("DELETE", seen.get("method"));
    }

    @Test
    public void statusesMapToTheirCodesAndAFailureGivesNull() throws Exception {
        // Each mapped status is paired with its message; 409 is marked -1 because it comes back as
        // code -1 with the message "Conflict".
        Object[][] statuses = {{400, "BAD REQUEST"}, {404, "RESOURCE NOT FOUND"}, {405, "BAD METHOD"},
                {413, "ENTITY TOO LARGE"}, {414, "REQUEST TOO LONG"}, {500, "SERVER ERROR"}, {409, -1}};
        for (Object[] status : statuses) {
            JSONObject answer = request(HttpUtil.HttpMethod.GET, "/status/" + status[0], null, null);
            if (status[1] instanceof String) {
                assertEquals(status[0], answer.getInt("code"));
                assertEquals(status[1], answer.getString("msg"));
            } else {
                assertEquals(-1, answer.getInt("code"));
                assertEquals("Conflict", answer.getString("msg"));
            }
            // No status other than 200 yields a data field.
            assertEquals(false, answer.has("data"));
        }
        // Stopping the server first makes the next request fail to connect, and then the result is
        // null rather than a JSON string.
        server.stop(0);
        assertNull(HttpUtil.request(RuntimeEnvironment.getApplication(), HttpUtil.HttpMethod.GET, base + "/gone", null, null));
    }
}
