package com.welderia.coin360.helper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Prepares at start what the helpers need from the application: the preferences behind
 * PreferenceHelper.
 */
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();
    private SharedPreferences preferences;

    private AppInitializer() {

    }

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Application application) {
        preferences = application.getSharedPreferences("coin360", Context.MODE_PRIVATE);
    }

    SharedPreferences getPreferences() {
        return preferences;
    }
}
