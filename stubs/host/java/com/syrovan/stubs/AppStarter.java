package com.syrovan.stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovan.oplog.OperationLogService;
import com.syrovan.utility.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Android host, not a test: the README's start command runs it. It starts one
 * activity (system property start.activity) with the extras in start.extras ("key=value,..."; a
 * whole number is an int extra, one ending in L a long, anything else a string) inside
 * Robolectric, runs the main looper for a few seconds and prints the texts the screen shows.
 */
public class AppStarter {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void start() throws Exception {
            // the web service stand-in; the app's log worker (started before these settings) logs in again with them
            WebServiceStub webService = WebServiceStub.start();
            PreferenceUtil.putString("server_ip", "127.0.0.1");
            PreferenceUtil.putString("server_port", String.valueOf(webService.port()));
            PreferenceUtil.putString("server_user", "admin");
            PreferenceUtil.putString("server_password", "admin123");
            OperationLogService.stopWorker();
            OperationLogService.startWorker();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Class<? extends Activity> screen = Class.forName(System.getProperty("start.activity")).asSubclass(Activity.class);
            Intent intent = new Intent();
            String extras = System.getProperty("start.extras", "");
            for (String pair : extras.isEmpty() ? new String[0] : extras.split(",")) {
                String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
                if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
                else if (value.matches("-?\\d+L")) intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
                else intent.putExtra(key, value);
            }
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + screen.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView());
            if (ShadowToast.getTextOfLatestToast() != null)
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                System.out.println(((TextView) view).getText());
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    print(((ViewGroup) view).getChildAt(i));
        }
    }
}
