/*
 * Result listener: code in this package calls onStart, then either onError or onSuccess.
 */
package com.welderia.coin360.http;

public interface ResponseCallback {
    void onStart();

    void onError(int code, String message);

    void onSuccess(String message, String response);
}
