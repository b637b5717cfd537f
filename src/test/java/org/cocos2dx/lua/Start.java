/*
 * Runs the app's launch activity, or the class named by the system property "activity", under
 * Robolectric and drives it with the static calls listed in the property "lua". Each call is
 * matched by name and argument count and invoked, and any dialog it opens is confirmed. Then the
 * run waits about three seconds for background work. It prints the share image's state, every
 * started activity and service intent, and whether the process was killed, with all log output
 * going to standard output.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The start: see README. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity",
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Robolectric.buildActivity(type).setup();
        // Calls are separated by ";". With "lua" unset, the single empty entry yields a count of
        // -1 and matches no method.
        for (String call : System.getProperty("lua", "").split(";")) {
            // Splitting on parentheses and commas with limit -1 keeps the trailing empty piece. So
            // "downloadApk(u,true)" gives [downloadApk, u, true, ""] and a count of 2,
            // "exitGame()" gives [exitGame, "", ""], taken as 0, and "f(x)" gives a count of 1.
            // Arguments are not trimmed, and a comma or parenthesis inside a value splits it.
            String[] words = call.split("[(),]", -1);
            int count = words.length == 3 && words[1].isEmpty() ? 0 : words.length - 2;
            // Every public method with that name and count is invoked, overloads included.
            // Invoking with a null target works only for static methods.
            for (Method method : type.getMethods()) {
                if (method.getName().equals(words[0].trim()) && method.getParameterCount() == count) {
                    Object[] values = new Object[count];
                    for (int i = 0; i < count; i++) {
                        // int parameters are parsed with Integer.valueOf, which throws on a
                        // non-number; every other parameter gets the raw string.
                        boolean number = method.getParameterTypes()[i] == int.class;
                        values[i] = number ? Integer.valueOf(words[i + 1]) : words[i + 1];
                    }
                    method.invoke(null, values);
                }
            }
            // Draining the looper lets a dialog opened by the call show. Its positive button is
            // then clicked so the call goes ahead.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
        // About three seconds of 100 ms waits, draining the main looper each time so that work
        // posted from background threads, such as the installer start, runs.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File share = new File(Environment.getExternalStorageDirectory(), "com.albelio/share/brand.png");
        System.out.println(share + (share.exists() ? " holds " + share.length() + " bytes" : " is missing"));
        // Drains the queue of started activities first, then the queue of services, printing each
        // intent as a URI.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null
                || (i = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("started " + i.toUri(0));
        }
        System.out.println(ShadowProcess.wasKilled(Process.myPid()) ? "process killed" : "process runs");
    }
}
