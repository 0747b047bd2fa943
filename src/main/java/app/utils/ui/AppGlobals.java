package app.utils.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Root of the app's activities: the shared screen metrics and application context, and the
 * analytics event log.
 */
public class AppGlobals extends AppCompatActivity {
    public static DisplayMetrics screenMetrics;
    public static Context appContext;

    public void initContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public void logEvent(String event) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(event, event);
            FirebaseAnalytics.getInstance(this).logEvent(event, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
