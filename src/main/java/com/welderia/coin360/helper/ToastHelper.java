package com.welderia.coin360.helper;

import android.widget.Toast;

import com.welderia.coin360.CoinApplication;

public class ToastHelper {

    /**
     * A short toast on the application context, so it outlives the screen that shows it.
     */
    public static void show(String message) {
        Toast.makeText(CoinApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
