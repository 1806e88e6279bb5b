/*
 * Process-wide singleton that hands out RequestBuilder objects. execute either reports an offline
 * error straight to the callback, or starts a RequestTask on AsyncTask's default executor and
 * stores it in the SparseArray shared by all builders. The stored key is taskId, which defaults to
 * 0; only a negative id falls back to the task's hashCode. Tasks stored under the same key replace
 * one another.
 */
package com.welderia.coin360.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.util.HashMap;

public class RequestManager {
    private static RequestManager instance;
    /**
     * SparseArray is not synchronized; each builder writes to this same instance from the thread
     * that calls execute.
     */
    private SparseArray<AsyncTask> tasks = new SparseArray<>();


    private RequestManager() {

    }

    public static RequestManager getInstance() {
        // Locks on the class for every call, so lazy creation happens only once even with
        // concurrent callers.
        synchronized (RequestManager.class) {
            if (instance == null) {
                instance = new RequestManager();
            }
            return instance;
        }
    }

    public RequestBuilder newRequest(Context context) {
        return new RequestBuilder(context, tasks);
    }

    public static final class RequestBuilder {
        private Context context;
        private SparseArray<AsyncTask> tasks;
        private int taskId;
        private String url;
        private HashMap<String, Object> params;
        private ResponseCallback callback;
        private HashMap<String, Object> headers;

        private RequestBuilder(Context context, SparseArray<AsyncTask> tasks) {
            this.context = context;
            this.tasks = tasks;
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder setParams(HashMap<String, Object> params) {
            this.params = params;
            return this;
        }

        public RequestBuilder setCallback(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        public void execute(boolean post) {
            // A null context drops the request silently: no callback method is called.
            if (context == null) {
                return;
            }
            // The offline path calls onStart and then onError(-1, ...) synchronously on the
            // caller's thread and creates no task.
            if (!NetworkUtil.isNetworkAvailable(this.context)) {
                if (callback != null) {
                    callback.onStart();
                    callback.onError(-1, "当前网络不可用!");
                }
            } else {
                // AsyncTask.execute must be called on the main thread; the RequestTask constructor
                // throws IllegalArgumentException here if the context is not an Activity.
                AsyncTask<String, Integer, String> task = new RequestTask(this.context, this.url, this.params, this.headers, post, this.callback).execute();
                // Example: with taskId 0 every request is stored at key 0, replacing the previous
                // one; with -1 the key is the task's hashCode.
                this.tasks.put(this.taskId < 0 ? task.hashCode() : this.taskId, task);
            }
        }


    }
}
