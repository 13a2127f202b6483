/*
 * Prints what the launcher screen shows. It finds the launcher activity through the package
 * manager's launch intent instead of naming a class, builds it with that intent and runs the main
 * looper for 500 ms so the labels are set. It then prints the current text of the two
 * TextSwitchers eng and rus.
 */
package dralera.quiz.roadsigns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command (see README): launches the manifest's launcher activity and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws a ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println(launcher.getSimpleName() + " shows:");
        for (int id : new int[] {R.id.eng, R.id.rus}) {
            TextSwitcher label = screen.findViewById(id);
            System.out.println("  " + ((TextView) label.getCurrentView()).getText());
        }
    }
}
