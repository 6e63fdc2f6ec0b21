// Stand-in for the Yandex AppMetrica analytics service: it sends nothing and writes each call
// to android.util.Log under the tag "YandexMetrica".
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class YandexMetrica {
    private static final String TAG = "YandexMetrica";

    private YandexMetrica() {
    }

    public static void activate(Context context, String apiKey) {
        Log.i(TAG, "activate " + apiKey);
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.i(TAG, "enableActivityAutoTracking " + application.getPackageName());
    }

    public static void reportEvent(String eventName, String jsonValue) {
        Log.i(TAG, "reportEvent " + eventName + " " + jsonValue);
    }
}
