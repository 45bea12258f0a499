/*
 * Follows the app's start as a chain of screens. Each pass builds the activity named by the
 * current intent and gives it two seconds of main-looper time plus real time for its background
 * work. It then takes the next activity that screen started as the new intent, and stops when a
 * screen starts none. The last activity built is the screen a user would see.
 */
package com.evrovan.maritime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.Servers;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp; its name keeps it out of the normal test set): starts
 * the stand-in servers, lets Robolectric create the Application from the manifest, launches the launcher intent the
 * way Android does, follows the screens each one starts, and prints the screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void servers() throws Exception {
        System.out.println("Stand-in servers at " + Servers.start(0));
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        while (intent != null) {
            System.out.println("Start: " + intent);
            // Throws if the started component is not an Activity, since each step must be built as
            // one.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(cls, intent).setup().get();
            for (int i = 0; i < 40; i++) { // two seconds of the app's time: the welcome screen's delay and its server calls
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // The real sleep lets work off the main looper, such as server calls, finish
                // between steps.
                Thread.sleep(10);
            }
            intent = shadowOf(shown).getNextStartedActivity();
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName() + " (" + shown.getClass().getName() + ")");
    }
}
