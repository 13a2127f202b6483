package dralera.quiz.roadsigns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dralera.quiz.roadsigns.SQLiteDatabases.UnlocksAndCoinsDbConnection;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a player would: from the language screen, through its dialogs and lists. */
abstract class AppTestSupport {

    @After
    public void coinsBackOn() {
        // Tests that turn coins off write this static flag, so it is reset after each test and
        // later tests in the same JVM see coins on again.
        Settings.APP_HAS_COINS = true;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main thread until Glide's background work has reached it, or fails after 5 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms make the 5 s limit. The sleep lets background threads run, and idle
        // then runs what they posted to the main looper.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        if (!done.getAsBoolean()) throw new AssertionError("not done within 5 s");
    }

    static int coins() {
        return UnlocksAndCoinsDbConnection.GetTotalCoins(RuntimeEnvironment.getApplication());
    }

    static void setCoins(int coins) {
        UnlocksAndCoinsDbConnection.SetTotalCoins(RuntimeEnvironment.getApplication(), coins);
    }

    static String text(View switcher) {
        // The view must be a TextSwitcher whose shown child is a TextView, or this throws
        // ClassCastException.
        return ((TextView) ((TextSwitcher) switcher).getCurrentView()).getText().toString();
    }

    /** The language screen, after its labels are set; languageButton is R.id.eng or R.id.rus. */
    static ActivityMain openMain(int languageButton) {
        Languages languages = Robolectric.buildActivity(Languages.class).setup().get();
        idle(500);
        languages.findViewById(languageButton).performClick();
        return follow(languages, ActivityMain.class);
    }

    /** Creates and shows the activity that {@code from} has just started. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        T next = Robolectric.buildActivity(expected, shadowOf(from).getNextStartedActivity()).setup().get();
        idle(500);
        return next;
    }

    static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.list);
        // A row that is not laid out has no holder, and this then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void answerDialog(boolean yes) {
        // Only the latest SweetAlert dialog is answered. The 1 s idle lets the work that follows
        // the click finish.
        ShadowDialog.getLatestDialog().findViewById(
                yes ? cn.pedant.SweetAlert.R.id.confirm_button : cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        idle(1000);
    }
}
