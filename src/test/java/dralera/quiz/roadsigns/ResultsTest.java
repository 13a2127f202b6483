/*
 * Opens CompleteQuizScreen on a hand-built round of three questions and checks what it shows: the
 * mistakes with the answer given and the right one, the right, wrong and coin counters, the
 * 10-coin bonus for a perfect round, the buttons to replay or close, and the two market links in
 * the message. The screen gets everything through extras: the question list, category name, scope,
 * count and the right and wrong totals. results derives those totals from the marks, so they
 * always agree with the list.
 */
package dralera.quiz.roadsigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dralera.quiz.roadsigns.Models.Question;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest extends AppTestSupport {

    /** Results of a round of three: the first right, the others as marks[] says (1 right, 2 wrong). */
    static CompleteQuizScreen results(int... marks) {
        // The assertions read the fields in order as the answer, the question (a picture name for
        // the image type, shown text for the text type), the 1 or 2 mark, the answer given and the
        // type.
        ArrayList<Question> list = new ArrayList<>();
        list.add(new Question("No entry", "sign_no_entry", 1, "", "image"));
        list.add(new Question("No overtaking", "sign_no_overtaking", marks[0], "No entry", "image"));
        list.add(new Question("No stopping", "Which sign forbids both stopping and parking?", marks[1], "No overtaking", "text"));
        // Counts the 2s, so results(2, 2) sends 2 wrong and 1 right, and results(1, 2) sends 1
        // wrong and 2 right.
        int wrong = (marks[0] == 2 ? 1 : 0) + (marks[1] == 2 ? 1 : 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteQuizScreen.class)
                .putExtra("list", list).putExtra("category_name", "Prohibitory signs").putExtra("scope", "prohibitory")
                .putExtra("questionscount", 3).putExtra("wrong_answers", wrong).putExtra("right_answers", 3 - wrong);
        CompleteQuizScreen screen = Robolectric.buildActivity(CompleteQuizScreen.class, intent).setup().get();
        idle(500);
        return screen;
    }

    static TextView errors(CompleteQuizScreen screen) {
        return screen.findViewById(R.id.errors_text);
    }

    @Test
    public void mistakesAreListedWithTheAnswerGivenAndTheRightOne() throws Exception {
        // The field is static, so it is cleared first; the non-null check at the end then proves
        // this screen loaded a new interstitial.
        CompleteQuizScreen.mInterstitialAd = null;
        setCoins(7);
        CompleteQuizScreen screen = results(2, 2);

        // Red means mistakes; only the two wrong questions are listed, so the adapter has 2 items.
        assertEquals(Color.parseColor("#cc0000"), errors(screen).getCurrentTextColor());
        assertTrue(errors(screen).getText().toString().startsWith("You made mistakes in Prohibitory signs."));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount());
        // Row 0 is the wrong picture question, and its image loads in the background, so the test
        // awaits it.
        View picture = row(screen, 0);
        ImageView img = picture.findViewById(R.id.img);
        await(() -> img.getDrawable() != null);
        assertEquals("No entry", ((TextView) picture.findViewById(R.id.your_answer)).getText().toString());
        assertEquals("No overtaking", ((TextView) picture.findViewById(R.id.correct_answer)).getText().toString());
        View question = row(screen, 1);
        // A text question hides the image and shows its text in its place.
        assertEquals(View.GONE, question.findViewById(R.id.img).getVisibility());
        assertEquals("Which sign forbids both stopping and parking?", text(question.findViewById(R.id.quiz_text)));

        assertEquals("1", text(screen.findViewById(R.id.right)));
        assertEquals("2", text(screen.findViewById(R.id.wrong)));
        assertEquals("7", text(screen.findViewById(R.id.coins)));
        // A round with mistakes pays nothing, so 7 stays 7.
        assertEquals(7, coins());
        assertNotNull(CompleteQuizScreen.mInterstitialAd);
    }

    @Test
    public void perfectRoundHidesTheListAndAddsTenCoins() {
        setCoins(7);
        CompleteQuizScreen screen = results(1, 1);

        // Green means no mistakes; the list is hidden and the total becomes 7 + 10 = 17.
        assertEquals(Color.parseColor("#149600"), errors(screen).getCurrentTextColor());
        assertTrue(errors(screen).getText().toString().startsWith("Everything is correct in Prohibitory signs! You get 10 coins."));
        assertEquals(View.GONE, screen.findViewById(R.id.list).getVisibility());
        assertEquals(17, coins());
        assertEquals("17", text(screen.findViewById(R.id.coins)));
        assertEquals("3", text(screen.findViewById(R.id.right)));

        // Recreating the screen must not pay the bonus again, so the total stays 17.
        screen.recreate();
        idle(500);
        assertEquals(17, coins());
    }

    @Test
    public void continueReplaysTheCategoryAndFinishCloses() {
        CompleteQuizScreen screen = results(1, 2);
        // Continue starts a new quiz with the same scope, name and count and closes the results;
        // finish is checked on a second screen.
        screen.findViewById(R.id.continue_btn).performClick();
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityQuizScreen.class.getName(), again.getComponent().getClassName());
        assertEquals("prohibitory", again.getStringExtra("scope"));
        assertEquals("Prohibitory signs", again.getStringExtra("category_name"));
        assertEquals(3, again.getIntExtra("questionscount", 0));
        assertTrue(screen.isFinishing());

        CompleteQuizScreen other = results(1, 2);
        other.findViewById(R.id.finish_btn).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void linksOpenTheMarketOrSayThereIsNone() {
        // Runs once for a perfect round and once with a mistake, since the message differs; both
        // must carry the same two links.
        for (int[] marks : new int[][] {{1, 1}, {2, 1}}) {
            CompleteQuizScreen screen = results(marks);
            TextView text = errors(screen);
            ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(2, links.length);

            // The first link opens the app's market page; the second is checked by its market
            // scheme only.
            links[0].onClick(text);
            Intent rate = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("market://details?id=dralera.quiz.roadsigns", rate.getDataString());
            links[1].onClick(text);
            assertEquals("market", shadowOf(screen).getNextStartedActivity().getData().getScheme());

            // With activity checking on, no activity resolves the market intents, so each tap
            // shows the toast instead; checking is turned off again so the next pass can start
            // activities.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            int toasts = ShadowToast.shownToastCount();
            links[0].onClick(text);
            links[1].onClick(text);
            assertEquals(toasts + 2, ShadowToast.shownToastCount());
            // The leading space is part of the expected toast text.
            assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }
}
