/*
 * Drives the main category list: the titles, counts, icons and lock badges of its three rows,
 * coins bought through the rewarded ad behind the coin header, unlocking the third category
 * through a yes/no dialog, and the quiz intent a row starts with its scope extra. Coins and
 * unlocks live in the database behind UnlocksAndCoinsDbConnection, which the tests read and set
 * directly between screens. AppTestSupport's @After turns Settings.APP_HAS_COINS back on after the
 * test that switches it off.
 */
package dralera.quiz.roadsigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dralera.quiz.roadsigns.SQLiteDatabases.UnlocksAndCoinsDbConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    /**
     * Position of the category that starts locked, mandatory and information signs, priced at 30
     * coins; rows 0 and 1 never show a badge.
     */
    static final int LOCKED = 2;

    /**
     * True when the row's price badge is visible, which the tests read as the category still being
     * locked.
     */
    static boolean badgeShown(ActivityMain main, int position) {
        return row(main, position).findViewById(R.id.coins_to_unlock_wrapper).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listShowsEachCategoryWithItsCountIconAndBadgeUnderTheStoredTotal() throws Exception {
        // 25 is below the 30-coin price, so the third row must still show its badge.
        setCoins(25);
        ActivityMain main = openMain(R.id.eng);

        // Expected title and random_text of each row, in list order.
        String[][] expected = {{"WARNING SIGNS", "4"}, {"PROHIBITORY SIGNS", "4"}, {"MANDATORY AND INFORMATION SIGNS", "8"}};
        for (int i = 0; i < expected.length; i++) {
            View row = row(main, i);
            assertEquals(expected[i][0], text(row.findViewById(R.id.text)));
            assertEquals(expected[i][1], text(row.findViewById(R.id.random_text)));
            assertEquals(i == LOCKED, badgeShown(main, i));
            ImageView icon = row.findViewById(R.id.image);
            // The icon arrives from background loading, so the test idles until a drawable is set
            // instead of asserting at once; await fails after about 5 s.
            await(() -> icon.getDrawable() != null);
        }
        // The resource id a drawable was created from tells the random icon of row 0 from the all
        // icon of row 1.
        assertEquals(R.drawable.random, shadowOf(((ImageView) row(main, 0).findViewById(R.id.random_image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.all, shadowOf(((ImageView) row(main, 1).findViewById(R.id.random_image)).getDrawable()).getCreatedFromResId());
        assertEquals("30", text(row(main, LOCKED).findViewById(R.id.coins_to_unlock)));
        // The header reads the stored total, so it shows the 25 set before opening.
        assertEquals("25", text(ActivityMain.coins));
        // One child means the banner's loadAd added its single strip; AdView.loadAd adds nothing
        // when it already has a child.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void coinHeaderPlaysARewardedAdForTwentyCoins() {
        // Coins start at 0, and each header tap answered yes plays one rewarded ad worth 20: 0 →
        // 20 → 40. A RewardedAd here pays at most once, so the second 20 shows that a fresh ad was
        // loaded.
        ActivityMain main = openMain(R.id.eng);
        main.findViewById(R.id.coins_wrapper).performClick();
        answerDialog(true);

        assertEquals(20, coins());
        assertEquals("20", text(ActivityMain.coins));

        main.findViewById(R.id.coins_wrapper).performClick();
        answerDialog(true);
        assertEquals(40, coins());
    }

    @Test
    public void unlockingTakesThePriceAndLastsAfterARestart() {
        setCoins(50);
        ActivityMain main = openMain(R.id.eng);
        // No keeps the coins and the badge; the later yes takes 30 of 50, leaving 20.
        row(main, LOCKED).performClick();
        answerDialog(false);
        assertEquals(50, coins());
        assertTrue(badgeShown(main, LOCKED));

        row(main, LOCKED).performClick();
        answerDialog(true);
        assertEquals(20, coins());
        assertEquals("20", text(ActivityMain.coins));
        assertFalse(badgeShown(main, LOCKED));

        // A new ActivityMain reads the unlock back from the database, so the badge stays gone and
        // a tap starts the quiz with the category's class list as scope, without a dialog.
        ActivityMain restarted = openMain(R.id.eng);
        assertFalse(badgeShown(restarted, LOCKED));
        row(restarted, LOCKED).performClick();
        Intent quiz = shadowOf(restarted).getNextStartedActivity();
        assertEquals(ActivityQuizScreen.class.getName(), quiz.getComponent().getClassName());
        assertEquals("mandatory,information", quiz.getStringExtra("scope"));
    }

    @Test
    public void withoutEnoughCoinsYesBroadcastsForOneRewardedAd() {
        // 10 is below the price of 30; yes on the not-enough dialog plays one rewarded ad, 10 + 20
        // = 30, and the badge stays because nothing is bought.
        setCoins(10);
        ActivityMain main = openMain(R.id.eng);
        row(main, LOCKED).performClick();
        assertEquals("Not enough coins to unlock Mandatory and information signs",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        answerDialog(true);

        assertEquals(30, coins());
        assertEquals("30", text(ActivityMain.coins));
        assertTrue(badgeShown(main, LOCKED));

        // Sending the buy broadcast again adds nothing, so the total stays at 30.
        main.sendBroadcast(new Intent("buy_broadcast_receiver").setPackage(main.getPackageName()));
        idle(100);
        assertEquals(30, coins());
    }

    @Test
    public void withCoinsOffNothingIsLockedAndTheHeaderIsHidden() {
        // Switched back on by AppTestSupport's @After so later tests have coins again.
        Settings.APP_HAS_COINS = false;
        ActivityMain main = openMain(R.id.eng);
        assertEquals(View.GONE, main.findViewById(R.id.coins_wrapper).getVisibility());
        for (int i = 0; i <= LOCKED; i++) assertFalse(badgeShown(main, i));

        // With coins off, the third row opens its quiz directly.
        row(main, LOCKED).performClick();
        assertEquals("mandatory,information", shadowOf(main).getNextStartedActivity().getStringExtra("scope"));
    }

    @Test
    public void questionsCountWhenTheirClassOccursInTheCategoryClass() {
        ActivityMain main = openMain(R.id.eng);
        // A question counts when its class occurs in the argument, so "warning prohibitory"
        // contains both classes and gives 6 + 4 = 10, while "signs" contains none and gives 0.
        assertEquals("6", main.calculate_questions_count("warning"));
        assertEquals("8", main.calculate_questions_count("mandatory,information"));
        assertEquals("10", main.calculate_questions_count("warning prohibitory"));
        assertEquals("0", main.calculate_questions_count("signs"));
    }

    @Test
    public void coinsAndUnlocksAreStoredInOneRow() {
        Context app = RuntimeEnvironment.getApplication();
        // A fresh install starts with 0 coins and an empty unlock string.
        assertEquals(0, coins());
        assertEquals("", UnlocksAndCoinsDbConnection.GetUnlocks(app));

        setCoins(42);
        UnlocksAndCoinsDbConnection.SetUnlocks(app, "warning,");
        // Unlocks are one comma-ended string that each SetUnlocks replaces whole; writing it
        // leaves the coin total in the same row untouched.
        UnlocksAndCoinsDbConnection.SetUnlocks(app, "warning,prohibitory,");
        assertEquals(42, coins());
        assertEquals("warning,prohibitory,", UnlocksAndCoinsDbConnection.GetUnlocks(app));
    }
}
