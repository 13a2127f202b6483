/*
 * Plays quiz rounds on ActivityQuizScreen and checks how it draws questions, fills the four
 * AnswerButtons and marks taps. A round starts either from a main-screen row or directly from an
 * intent carrying scope, category_name and questionscount. The tests read the screen's own fields,
 * limited_arr, limited_arr_index, answer (the 1-based right button), answerButtons and
 * unusedquestions, to know the right answer. pool parses items.xml independently to give the set
 * every draw must come from.
 */
package dralera.quiz.roadsigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import dralera.quiz.roadsigns.Models.Question;
import dralera.quiz.roadsigns.Utils.AnswerButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizTest extends AppTestSupport {

    /**
     * The resource id of the drawable behind a button's text view is how the tests tell the right,
     * wrong and reset borders apart.
     */
    static int background(AnswerButton button) {
        return shadowOf(button.findViewById(R.id.text).getBackground()).getCreatedFromResId();
    }

    static Question current(ActivityQuizScreen quiz) {
        // limited_arr is the round's draw and limited_arr_index the position shown, so this is the
        // question on screen.
        return quiz.limited_arr.get(quiz.limited_arr_index);
    }

    /**
     * category_name just repeats the scope.
     */
    static ActivityQuizScreen open(String scope, int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityQuizScreen.class)
                .putExtra("scope", scope).putExtra("category_name", scope).putExtra("questionscount", count);
        return Robolectric.buildActivity(ActivityQuizScreen.class, intent).setup().get();
    }

    /** The questions of items.xml whose class occurs in scope. */
    static Set<String> pool(String scope) throws Exception {
        Set<String> questions = new HashSet<>();
        XmlResourceParser xml = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.items);
        // Walks the whole document; a quiz tag counts when the scope string contains its class
        // attribute, so "mandatory,information" takes both classes.
        for (int event = xml.next(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlResourceParser.START_TAG && xml.getName().equals("quiz")
                    && scope.contains(xml.getAttributeValue(null, "class"))) {
                questions.add(xml.getAttributeValue(null, "question"));
            }
        }
        return questions;
    }

    @Test
    public void roundMarksEachAnswerCountsCoinsAndOpensTheResults() throws Exception {
        setCoins(5);
        ActivityMain main = openMain(R.id.eng);
        // A one-element array lets the anonymous ad below count its shows; replacing the static
        // interstitial makes that count observable.
        int[] interstitialsShown = {0};
        Languages.mInterstitialAd_start = new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                interstitialsShown[0]++;
            }
        };
        row(main, 0).performClick();
        ActivityQuizScreen quiz = follow(main, ActivityQuizScreen.class);
        // Opening the quiz shows the preloaded interstitial once.
        assertEquals(1, interstitialsShown[0]);
        assertEquals(1, ((ViewGroup) quiz.findViewById(R.id.adView)).getChildCount());

        boolean sawPicture = false;
        // Row 0 offers four questions, so this loop covers the whole round.
        for (int k = 1; k <= 4; k++) {
            assertEquals(String.valueOf(k), text(quiz.findViewById(R.id.question_number)));
            assertEquals("/4", text(quiz.findViewById(R.id.total_questions)));
            Question question = current(quiz);
            if (question.getType().equals("image")) {
                assertEquals(View.VISIBLE, quiz.quiz_img.getVisibility());
                await(() -> quiz.quiz_img.getDrawable() != null);
                sawPicture = true;
            } else {
                assertEquals(question.getQuestion(), text(quiz.quiz_text));
            }
            AnswerButton right = quiz.answerButtons.get(quiz.answer - 1);
            // Odd k taps the right button, even k the button after it (answer % 4 turns answer 4
            // into button 0), giving right, wrong, right, wrong.
            AnswerButton tapped = k % 2 == 1 ? right : quiz.answerButtons.get(quiz.answer % 4);
            String given = tapped.getText();
            tapped.performClick();
            // Extra taps after an answer must change nothing; a second accepted answer would shift
            // the marks and coins checked below.
            quiz.answerButtons.get(0).performClick();
            quiz.answerButtons.get(1).performClick();

            assertEquals(R.drawable.borderscorrect, background(right));
            if (tapped == right) {
                assertEquals(1, question.getCorrect_answer());
                // Each right answer adds one coin: after k = 3 the total is 5 + (3 + 1) / 2 = 7.
                assertEquals(5 + (k + 1) / 2, coins());
            } else {
                assertEquals(R.drawable.bordersinscorrect, background(tapped));
                // A question records 2 when answered wrong, 1 when right, along with the text that
                // was tapped.
                assertEquals(2, question.getCorrect_answer());
                assertEquals(given, question.getYour_answer());
            }
            assertEquals(String.valueOf((k + 1) / 2), text(quiz.findViewById(R.id.right)));
            // The wrong counter stays empty until the first mistake and then shows k / 2.
            assertEquals(k == 1 ? "" : String.valueOf(k / 2), text(quiz.findViewById(R.id.wrong)));
            if (k < 4) {
                assertFalse(quiz.isFinishing());
                // Within 2.5 s the next question is shown and the tapped button's border is back
                // to the ripple.
                idle(2500);
                assertEquals(R.drawable.custom_ripple, background(tapped));
            }
        }
        assertTrue("three of six warning questions are pictures", sawPicture);
        // After the fourth answer the quiz finishes and starts the results, which list the two
        // mistakes.
        assertTrue(quiz.isFinishing());
        CompleteQuizScreen results = follow(quiz, CompleteQuizScreen.class);
        assertEquals(2, ((RecyclerView) results.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals("2", text(results.findViewById(R.id.wrong)));

        // Back during a round closes the quiz.
        row(main, 1).performClick();
        ActivityQuizScreen second = follow(main, ActivityQuizScreen.class);
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void drawTakesDistinctQuestionsOfTheScopeOnly() throws Exception {
        // Each case is scope, requested count and expected size: 0 takes all 6 warning questions,
        // 10 is capped at the 4 prohibitory ones, and 5 of the mandatory and information questions
        // stays 5.
        Object[][] cases = {{"warning", 0, 6}, {"prohibitory", 10, 4}, {"mandatory,information", 5, 5}};
        for (Object[] c : cases) {
            ActivityQuizScreen quiz = open((String) c[0], (Integer) c[1]);
            Set<String> drawn = new HashSet<>();
            for (Question q : quiz.limited_arr) drawn.add(q.getQuestion());
            // A set as large as the list proves that no question is drawn twice.
            assertEquals(c[0].toString(), c[2], drawn.size());
            assertEquals(c[2], quiz.limited_arr.size());
            assertEquals(c[2], quiz.questionscount);
            assertTrue(pool((String) c[0]).containsAll(drawn));
        }
    }

    @Test
    public void buttonsHoldTheRightAnswerOnceAndOtherAnswersOfTheRound() {
        // Count 0 draws all 8 questions of this scope, so the loop walks the whole round.
        ActivityQuizScreen quiz = open("mandatory,information", 0);
        for (int k = 0; k < 8; k++) {
            Question question = current(quiz);
            List<String> others = new ArrayList<>();
            // The other answers come from the round's other questions, compared by identity.
            for (Question q : quiz.limited_arr) if (q != question) others.add(q.getAnswer());
            Set<String> shown = new HashSet<>();
            for (int b = 0; b < 4; b++) {
                String answer = quiz.answerButtons.get(b).getText();
                shown.add(answer);
                if (b == quiz.answer - 1) assertEquals(question.getAnswer(), answer);
                else assertTrue(answer, others.contains(answer));
            }
            // Four distinct texts mean the right answer appears on exactly one button.
            assertEquals(4, shown.size());
            quiz.answerButtons.get(quiz.answer - 1).performClick();
            // Idling 1 s lets the next question appear before the loop reads it.
            idle(1000);
        }
        // After the eighth answer nothing is left unused, and the results screen is started.
        assertTrue("no question is drawn after the last", quiz.unusedquestions.isEmpty());
        assertEquals(CompleteQuizScreen.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }
}
