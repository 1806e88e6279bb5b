/*
 * Feeds raw result strings, shaped like HttpUtil's, straight into RequestTask.handleResult for a
 * started Activity, recording each callback as text in heard. It checks the callback order and the
 * code and message of each outcome, then that nothing is delivered once the activity is finishing.
 */
package com.welderia.coin360.http;

import android.app.Activity;

import com.welderia.coin360.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RequestTaskTest extends AppTestBase {
    private final List<String> heard = new ArrayList<>();

    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onStart() {
            heard.add("start");
        }

        @Override
        public void onError(int code, String message) {
            heard.add("error " + code + " " + message);
        }

        @Override
        public void onSuccess(String message, String response) {
            heard.add("success " + message + " " + response);
        }
    };

    private void deliver(Activity activity, String result) {
        // A new task for each result that is never run; only handleResult's handling of the string
        // is exercised.
        new RequestTask(activity, "https://service.example/", null, null, true, callback).handleResult(result);
    }

    @Test
    public void envelopeReachesTheCallbackOfALiveActivityOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The outer data is itself a JSON string holding an inner code, msg and data; inner code 0
        // leads to onSuccess, inner 401 to onError.
        deliver(activity, "{\"code\":200,\"data\":\"{\\\"code\\\":0,\\\"msg\\\":\\\"ok\\\",\\\"data\\\":[1]}\"}");
        deliver(activity, "{\"code\":200,\"data\":\"{\\\"code\\\":401,\\\"msg\\\":\\\"no\\\"}\"}");
        deliver(activity, "{\"code\":404,\"msg\":\"RESOURCE NOT FOUND\"}");
        deliver(activity, null);
        deliver(activity, "{\"code\":200,\"data\":\"not json\"}");
        // Each delivery adds a start entry then its outcome, so five deliveries give ten entries,
        // with the outcomes at odd indexes.
        assertEquals("start", heard.get(0));
        assertEquals("success ok [1]", heard.get(1));
        assertEquals("error 401 no", heard.get(3));
        assertEquals("error 404 RESOURCE NOT FOUND", heard.get(5));
        assertEquals("error -1 请求失败，请稍候再试!", heard.get(7));
        assertEquals(10, heard.size());
        // Data that is not JSON still gives code -1; only that prefix is checked, not the message.
        assertTrue(heard.get(9).startsWith("error -1 "));

        heard.clear();
        // After finish, a result that would otherwise give an error reaches no callback at all.
        activity.finish();
        deliver(activity, "{\"code\":404,\"msg\":\"RESOURCE NOT FOUND\"}");
        assertTrue(heard.isEmpty());
    }
}
