/*
 * AsyncTask that runs one HttpUtil.request on a background thread and, on the main thread, turns
 * HttpUtil's JSON wrapper into ResponseCallback calls. The activity is held weakly so a pending
 * request does not keep it alive, and results are delivered only while it exists and is not
 * finishing. The response is unwrapped twice: the outer code is the HTTP status from HttpUtil, and
 * the inner object is the server body parsed from the data string.
 */
package com.welderia.coin360.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<String, Integer, String> {
    private WeakReference<Activity> activityRef;
    private String url;
    private Map<String, Object> params;
    private HashMap<String, Object> headers;
    private boolean post;
    private ResponseCallback callback;

    public RequestTask(Context context, String url, Map<String, Object> params, HashMap<String, Object> headers, boolean post, ResponseCallback callback) {
        if (!(context instanceof Activity)) {
            // Thrown on the caller's thread before the task starts.
            throw new IllegalArgumentException("context should be activity instance");
        }
        this.activityRef = new WeakReference<Activity>((Activity) context);
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.post = post;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        return doRequest(strings);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
        // RequestManager keeps finished tasks: drop the callback, which holds its screen.
        callback = null;
    }

    protected String doRequest(String... strings) {
        String result;
        // Cancellation is checked only here, before the network call; a cancel during the call
        // does not interrupt it.
        if (isCancelled()) {
            result = null;
        } else {
            // If the activity has already been collected, get() returns null; SslUtil then opens
            // no certificate assets and default trust applies.
            result = HttpUtil.request(activityRef.get(), post ? HttpUtil.HttpMethod.POST : HttpUtil.HttpMethod.GET, url, params, headers);
        }
        return result;
    }

    /**
     * Delivers nothing if the activity is gone or finishing, no callback is set, or the task was
     * cancelled. HttpUtil.request returns null after any exception, so a null or empty result is
     * reported as onError(-1).
     */
    protected void handleResult(String s) {
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            if (callback != null) {
                if (!isCancelled()) {
                    // onStart is called just before the outcome is delivered, not when the request
                    // begins.
                    callback.onStart();
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject json = new JSONObject(s);
                            switch (json.optInt("code")) {
                                case 200:
                                    // The 200 body must itself be a JSON object or JSONException
                                    // leads to onError(-1, message); body
                                    // {"code":0,"msg":"ok","data":[1]} gives onSuccess("ok",
                                    // "[1]").
                                    JSONObject data = new JSONObject(json.optString("data"));
                                    switch (data.optInt("code")) {
                                        // A body with no code field also reads as 0 through optInt
                                        // and is treated as success.
                                        case 0:
                                        case 200:
                                            callback.onSuccess(data.optString("msg"), data.optString("data"));
                                            break;
                                        default:
                                            callback.onError(data.optInt("code"), data.optString("msg"));
                                            break;
                                    }
                                    break;
                                default:
                                    callback.onError(json.optInt("code"), json.optString("msg"));
                                    break;
                            }

                        } catch (JSONException e) {
                            callback.onError(-1, e.getMessage());
                            e.printStackTrace();
                        }

                    } else {
                        callback.onError(-1, "请求失败，请稍候再试!");
                    }
                }
            }
        }
    }

}
