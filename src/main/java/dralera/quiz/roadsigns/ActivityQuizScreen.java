/*
 * Runs one quiz round. It reads questions from an XML resource, keeps those that match the scope
 * passed in the starting intent, and shuffles them into limited_arr. choosequestion shows one
 * question as a picture or as text. It writes the right answer and up to three answers taken from
 * other questions onto the four buttons, in random positions. buttonAnswerClick checks the tapped
 * button against answer, marks that entry of limited_arr, may add a coin, and after a delay shows
 * the next question. When answeredcount reaches questionscount, the marked list and tallies go to
 * CompleteQuizScreen and this activity finishes.
 */
package dralera.quiz.roadsigns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dralera.quiz.roadsigns.Models.Question;
import dralera.quiz.roadsigns.SQLiteDatabases.UnlocksAndCoinsDbConnection;
import dralera.quiz.roadsigns.Utils.AnswerButton;
import dralera.quiz.roadsigns.Utils.WrongAndRight;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityQuizScreen extends Activity {

    /**
     * Receives the right and wrong tallies, the question counter and the coin total through its
     * setters.
     */
    WrongAndRight wrong_and_right;
    /**
     * Tallies for this round. Their sum plus one is the number of the question now on screen, and
     * the counter shows that number.
     */
    int right = 0;
    int wrong = 0;
    ImageView quiz_img;
    TextSwitcher quiz_text;

    AnswerButton button1;
    AnswerButton button2;
    AnswerButton button3;
    AnswerButton button4;
    /**
     * Every question from the XML whose class matched scope, kept in file order.
     */
    ArrayList<Question> questionList = new ArrayList<>();
    /**
     * The questions of this round in shuffled order. Its entries also carry the right or wrong
     * marks and the given answers that go to the result screen.
     */
    ArrayList<Question> limited_arr = new ArrayList<>();
    /**
     * Questions of limited_arr not yet shown in the current cycle. choosequestion refills it from
     * limited_arr once it is empty.
     */
    ArrayList<Question> unusedquestions;
    /**
     * Shuffled indexes into questionList, which addquestions consumes from the front.
     */
    ArrayList<Integer> used_indexes_arr = new ArrayList<>();
    /**
     * Holds button1 to button4 in that order, so the 1-based answer number n maps to list index n
     * - 1.
     */
    ArrayList<AnswerButton> answerButtons = new ArrayList<>();
    /**
     * Number of questions asked this round. A value of 0 means all of them, and create_random_list
     * lowers it to the number actually available.
     */
    int questionscount = 0;
    int answeredcount = 0;
    /**
     * Position of the question on screen in limited_arr, so a tap marks the same entry that was
     * shown.
     */
    int limited_arr_index = 0;
    /**
     * 1-based number of the button that holds the right answer. givenAnswer holds the number of
     * the tapped button.
     */
    int answer;
    int givenAnswer;
    String scope = "";
    String category_name = "" ;
    Bundle intentExtras;


    /**
     * False from a tap until the delayed runnable shows the next question, so extra taps in that
     * time are ignored.
     */
    boolean buttonsActivated = true;


    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(newBase);

        // keep text size independent of the system font scale
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        override.fontScale = 1.0f;
        applyOverrideConfiguration(override);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz);

        Intent intent = getIntent();
        intentExtras = intent.getExtras();

        // Without extras, scope stays "" and questionscount stays 0. create_random_list then
        // treats 0 as "all matching questions".
        if (intentExtras != null) {
            scope = intentExtras.getString("scope");
            category_name = intentExtras.getString("category_name");
            questionscount = intentExtras.getInt("questionscount");
            Log.d("ActivityQuizScreen", category_name + "    " + scope + "   " + questionscount);
        }

        // ADMOB
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Any exception from showing the interstitial is swallowed, so setup carries on either
        // way.
        try {
            if (Languages.mInterstitialAd_start != null) {
                Languages.mInterstitialAd_start.show(this);
                Log.d("mInterstitialAd_start", "loaded");
            } else {
                Log.d("mInterstitialAd_start", "not loaded");
            }
        } catch (Exception e) {

        }


        quiz_img = (ImageView) findViewById(R.id.quiz_img);

        quiz_text = (TextSwitcher) findViewById(R.id.quiz_text);
        quiz_text.setInAnimation(this, R.anim.in);
        quiz_text.setOutAnimation(this, R.anim.out);

        // TextSwitcher asks this factory for each of its two child views, so both get the same
        // size, font and colours. setText then animates between them with the in and out
        // animations set above.
        quiz_text.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {

                TextView myText = new TextView(ActivityQuizScreen.this);
                myText.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                myText.setTextSize(22);
                myText.setEllipsize(TextUtils.TruncateAt.END);
                myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(Color.parseColor("#777777"));
                return myText;
            }
        });


        wrong_and_right = (WrongAndRight) findViewById(R.id.wrong_and_right);

        button1 = (AnswerButton) findViewById(R.id.button1);
        button2 = (AnswerButton) findViewById(R.id.button2);
        button3 = (AnswerButton) findViewById(R.id.button3);
        button4 = (AnswerButton) findViewById(R.id.button4);

        // The order here must match the numbers 1 to 4 given to the button ids in
        // buttonAnswerClick.
        answerButtons.add(button1);
        answerButtons.add(button2);
        answerButtons.add(button3);
        answerButtons.add(button4);

        // ----  ADD COINS
        if (Settings.APP_HAS_COINS) {
            wrong_and_right.enableCoins();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    wrong_and_right.setCoins(Integer.toString(UnlocksAndCoinsDbConnection.GetTotalCoins(ActivityQuizScreen.this)));
                }
            }, 500);
        }
        // ----  ADD QUESTIONS ----
        addquestions();
    }


    @Override
    public void onBackPressed() {

        // Closes the quiz without starting the result screen, so the answers so far are not passed
        // on.
        finish();

    }

    /**
     * Reads every "quiz" tag from the items XML, keeps those whose class attribute occurs inside
     * scope, then builds limited_arr in the random order from create_random_list and shows the
     * first question. The match is a substring test, so a scope string can cover several classes
     * at once.
     */
    private void addquestions() {

        XmlResourceParser xml = getResources().getXml(R.xml.items);
        // Starting at -1 means the first pass skips the tag check and only advances the parser.
        int eventType = -1;


        while (eventType != XmlResourceParser.END_DOCUMENT) {

            if (eventType == XmlResourceParser.START_TAG) {
                if (xml.getName().equals("quiz")) {

                    Question q = new Question(xml.getAttributeValue(null, "answer"), xml.getAttributeValue(null, "question"), 0, "", xml.getAttributeValue(null, "type"));

                    if (scope.contains(xml.getAttributeValue(null, "class"))) {
                        questionList.add(q);
                    }
                }

            }
            // On an I/O or parse error a toast is shown and eventType keeps its previous value.
            try {
                eventType = xml.next();
            } catch (IOException e) {
                Toast.makeText(this, "Error i/o", Toast.LENGTH_LONG).show();
            } catch (XmlPullParserException e) {
                Toast.makeText(this, "Error parse xml", Toast.LENGTH_LONG).show();
            }
        }

        // Both lists are reset before create_random_list, which appends to used_indexes_arr.
        limited_arr = new ArrayList<>();
        used_indexes_arr = new ArrayList<>();
        create_random_list();

        // With 10 matches and questionscount 3, the first three passes move indexes into
        // limited_arr. The sizes never match after that, so each of the other seven passes takes
        // the else branch and calls choosequestion, and the last call decides what is on screen.
        // With questionscount equal to the list size, choosequestion runs once, when the last
        // index moves. With no matches the loop never runs and nothing is shown.
        for (int i = 0; i < questionList.size(); i++) {
            if (used_indexes_arr.size() > 0) {
                Log.d("limited_arr random", String.valueOf(used_indexes_arr.get(0)) + "");
                limited_arr.add(questionList.get(used_indexes_arr.get(0)));
                used_indexes_arr.remove(0);
                if (questionList.size() == limited_arr.size()) {
                    unusedquestions = (ArrayList<Question>) limited_arr.clone();
                    choosequestion();
                }
            } else {
                Log.d("limited_arr else", "choosequestion");
                unusedquestions = (ArrayList<Question>) limited_arr.clone();
                choosequestion();
            }
        }
    }

    /**
     * Sets questionscount and fills used_indexes_arr with distinct random indexes into
     * questionList until it holds that many. A count of 0 becomes the list size, and a higher
     * count is lowered to it, so asking for 15 from 10 matches gives 10. A repeated index starts a
     * nested call that makes a full pass of its own instead of retrying in place. The caller must
     * clear used_indexes_arr first.
     */
    public void create_random_list() {


        if (questionscount == 0) {
            questionscount = questionList.size();
        }
        if (questionList.size() < questionscount) {
            questionscount = questionList.size();
        }

        for (int i = 0; i < questionList.size(); i++) {

            if (used_indexes_arr.size() < questionscount) {
                // Gives 0 to size - 1. It is never reached with an empty list, because the loop
                // does not run then.
                int n = new Random().nextInt(questionList.size());

                if (used_indexes_arr.contains(n)) {
                    create_random_list();
                } else {
                    used_indexes_arr.add(n);
                }

            }
        }
        // Resets the counter to question 1 of questionscount, for example "1" and "/10".
        wrong_and_right.setCounter("/" + questionscount, "1"  );

    }


    /**
     * Shows a random question from unusedquestions and removes it there, so no question repeats
     * until every question in limited_arr has been shown. It then sets answer, limited_arr_index
     * and the four button texts that buttonAnswerClick relies on.
     */
    private void choosequestion() {


        if (unusedquestions.size() == 0) {

            unusedquestions = (ArrayList<Question>) limited_arr.clone();

        }

        final Resources resources = this.getResources();

        // The 10 dp corner radius and the 270 by 193 dp image box are converted to pixels. At a
        // density of 2 these become 20, 540 and 386 px.
        final float w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());

        final float img_quiz_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, resources.getDisplayMetrics());
        final float img_quiz_height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 193, resources.getDisplayMetrics());


        // Working copies, so picking and removing answers here leaves unusedquestions, limited_arr
        // and answerButtons intact.
        final ArrayList<Question> tmparr = (ArrayList<Question>) unusedquestions.clone();
        final ArrayList<Question> tmparr_limited = (ArrayList<Question>) limited_arr.clone();

        ArrayList<AnswerButton> tmpanswerarr = (ArrayList<AnswerButton>) answerButtons.clone();

        // Maps a random value to an index from 0 to size - 1. For size 4, 0.9 gives 3.6 - 0.5 =
        // 3.1, which rounds to 3. 0.1 gives -0.1, which rounds to 0. The range from -0.5 to 3.5
        // splits into four parts of width one, and Math.round(-0.5) is 0.
        Question s = tmparr.get((int) Math.round((Math.random() * tmparr.size() - 0.5)));

        if (s.getType().equals("image")) {
            // For an image question, the question text is a drawable name looked up in this
            // package. A name with no match yields 0.
            final int resID = getResources().getIdentifier(s.getQuestion(), "drawable", getPackageName());

            // The shrink-then-grow path runs only after at least one answer and when the text
            // view is not showing, meaning the previous question was an image.
            if ((wrong > 0 || right > 0) && quiz_text.getVisibility() != View.VISIBLE) {

                quiz_img.setVisibility(View.VISIBLE);
                quiz_text.setVisibility(View.GONE);


                // Shrinks the previous picture from the full box to 0 by 0 over 350 ms. The new
                // picture loads only when the shrink ends, so the swap happens while the view is
                // collapsed.
                final ResizeWidthAndHeightAnimation anim_shrink = new ResizeWidthAndHeightAnimation(
                        quiz_img, Math.round(img_quiz_width), Math.round(img_quiz_height), 0, 0);
                anim_shrink.setDuration(350);
                quiz_img.startAnimation(anim_shrink);
                anim_shrink.setInterpolator(new DecelerateInterpolator());

                anim_shrink.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {


                        // Loads with 10 dp rounded corners and a 700 ms cross-fade. It skips the
                        // disk cache and decodes at the box size.
                        Glide.with(ActivityQuizScreen.this)
                                .load(resID)  // drawable resource of the picture
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.round(w))))
                                .transition(DrawableTransitionOptions.withCrossFade(700))
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                .apply(RequestOptions.overrideOf(Math.round(img_quiz_width), Math.round(img_quiz_height)))
                                .into(quiz_img);



                        // Grows the new picture from 0 by 0 back to the full box.
                        final ResizeWidthAndHeightAnimation anim_grow = new ResizeWidthAndHeightAnimation(
                                quiz_img, 0, 0, Math.round(img_quiz_width), Math.round(img_quiz_height));
                        anim_grow.setDuration(350);
                        quiz_img.startAnimation(anim_grow);
                        anim_grow.setInterpolator(new DecelerateInterpolator());

                    }
                });
            } else {
                // Used for the first question or after a text question: the picture loads at once
                // and grows from 0 by 0.
                quiz_img.setVisibility(View.VISIBLE);
                quiz_text.setVisibility(View.GONE);

                Glide.with(ActivityQuizScreen.this)
                        .load(resID)  // drawable resource of the picture
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.round(w))))
                        .transition(DrawableTransitionOptions.withCrossFade(700))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .apply(RequestOptions.overrideOf(Math.round(img_quiz_width), Math.round(img_quiz_height)))
                        .into(quiz_img);

                ResizeWidthAndHeightAnimation anim = new ResizeWidthAndHeightAnimation(
                        quiz_img, 0, 0, Math.round(img_quiz_width), Math.round(img_quiz_height));
                anim.setDuration(350);
                quiz_img.startAnimation(anim);
                anim.setInterpolator(new DecelerateInterpolator());

            }

        } else {
            // For a text question the image is hidden, and the TextSwitcher animates the old text
            // out and the new text in.
            quiz_img.setVisibility(View.GONE);

            quiz_text.setVisibility(View.VISIBLE);
            quiz_text.setText(s.getQuestion());
        }
        tmparr.remove(s);
        // Removing s from tmparr_limited keeps it out of the wrong-answer pool.
        tmparr_limited.remove(s);
        unusedquestions.remove(s);


        limited_arr_index = limited_arr.indexOf(s);
        // Picks the right button with the same formula, plus one. A random value of 0.6 gives 2.4
        // - 0.5 = 1.9, which rounds to 2, so answer is 3 and the text goes on button3.
        answer = (int) Math.round((Math.random() * tmpanswerarr.size() - 0.5)) + 1;
        tmpanswerarr.get(answer - 1).setText(s.getAnswer());
        Log.d("answer" , tmpanswerarr.toString());
        // The button is dropped, so the other answers go only to the three buttons left.
        tmpanswerarr.remove(answer - 1);


        // After this loop tmparr is empty, so tmparr_empty becomes true and all three wrong
        // answers are drawn from tmparr_limited. That list never holds the current question, so a
        // wrong answer cannot repeat the right one.
        for (int i = tmparr.size() - 1; i >= 0; i--) {
            tmparr.remove(i);
        }


        boolean tmparr_empty = false;
        if (tmparr.size() == 0) {
            tmparr_empty = true;
        }
        // Each pass fills one of the remaining buttons, picked at random. tmpanswerarr shrinks
        // from 3 to 2 to 1, so s2 ranges over fewer buttons each time.
        for (int i = 1; i <= 3; i++) {

            if (!tmparr_empty) {

                Question u = tmparr.get((int) Math.round((Math.random() * tmparr.size() - 0.5)));

                tmparr.remove(u);
                tmparr_limited.remove(u);
                int s2 = (int) Math.round((Math.random() * tmpanswerarr.size() - 0.5)) + 1;
                tmpanswerarr.get(s2 - 1).setText(u.getAnswer());
                tmpanswerarr.remove(s2 - 1);
                if (tmparr.size() == 0) {
                    tmparr_empty = true;
                }
            } else {
                // With fewer than four questions in limited_arr, tmparr_limited runs out and get
                // throws. Each button left over is then blanked, so none keeps the text of the
                // previous question.
                try {
                    Question u = tmparr_limited.get((int) Math.round((Math.random() * tmparr_limited.size() - 0.5)));
                    tmparr_limited.remove(u);
                    int s2 = (int) Math.round((Math.random() * tmpanswerarr.size() - 0.5)) + 1;
                    tmpanswerarr.get(s2 - 1).setText(u.getAnswer());
                    tmpanswerarr.remove(s2 - 1);
                } catch (Exception e) {
                    tmpanswerarr.remove(0).setText("");
                }
            }
        }
    }


    /**
     * Handles a tap on one of the four answer buttons. Only the first tap counts until the delayed
     * runnable turns buttonsActivated back on.
     */
    public void buttonAnswerClick(View v) {
        Log.d("buttonAnswerClick" ,  v.toString() );

        if (buttonsActivated) {

            buttonsActivated = false;
            AnswerButton btn = (AnswerButton) v;

            switch (btn.getId()) {

                case R.id.button1: {
                    givenAnswer = 1;
                    break;
                }

                case R.id.button2: {
                    givenAnswer = 2;
                    break;
                }

                case R.id.button3: {
                    givenAnswer = 3;
                    break;
                }

                case R.id.button4: {
                    givenAnswer = 4;
                    break;
                }

            }

            // A right answer marks the entry with 1, adds to the tally and, with coins enabled,
            // stores one more coin in the database.
            if (givenAnswer == answer) {
                limited_arr.get(limited_arr_index).setCorrect_answer(1);
                right++;
                wrong_and_right.setRight(Integer.toString(right));

                // -------- ADD COINS
                if (Settings.APP_HAS_COINS) {
                    int Total_valueCoins_add = UnlocksAndCoinsDbConnection.GetTotalCoins(ActivityQuizScreen.this) + 1;
                    UnlocksAndCoinsDbConnection.SetTotalCoins(ActivityQuizScreen.this, Total_valueCoins_add);
                    wrong_and_right.setCoins(Integer.toString(Total_valueCoins_add));
                }


                // The right button stays highlighted for one second. The next question then
                // appears and the counter moves on. After 2 right and 1 wrong out of 10, it shows
                // "4" and "/10".
                answerButtons.get(answer - 1 ).setCorrect();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) return;

                        answerButtons.get(answer - 1 ).release();

                        choosequestion();
                        buttonsActivated = true;
                        wrong_and_right.setCounter("/" + questionscount, String.valueOf(wrong+right+1) );

                    }
                }, 1000);



            } else {
                // A wrong answer marks the entry with 2 and stores the tapped button's text as the
                // given answer.
                limited_arr.get(limited_arr_index).setCorrect_answer(2);
                limited_arr.get(limited_arr_index).setYour_answer(btn.getText());
                wrong++;
                wrong_and_right.setWrong(Integer.toString(wrong));

                // Both the tapped button and the right button stay highlighted for 2.5 seconds
                // before the next question.
                answerButtons.get(givenAnswer - 1 ).setIncorrect();
                answerButtons.get(answer - 1 ).setCorrect();


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) return;

                        answerButtons.get(givenAnswer - 1 ).release();
                        answerButtons.get(answer - 1 ).release();

                        choosequestion();
                        buttonsActivated = true;
                        wrong_and_right.setCounter("/" + questionscount, String.valueOf(wrong+right+1));

                    }
                }, 2500);

            }

            // This runs right away, not after the delay. On the last answer the result screen
            // starts and this activity finishes, so the pending highlight runnable does nothing.
            answeredcount++;
            if (questionscount == answeredcount) {
                // questionscount was lowered to the number of questions available, so it equals
                // the size of limited_arr and every entry has been marked by the time the result
                // screen gets the list.
                Intent intent = new Intent();
                intent.setClass(this, CompleteQuizScreen.class);
                intent.putExtra("list", limited_arr);
                intent.putExtra("category_name", category_name);
                intent.putExtra("scope", scope);
                intent.putExtra("questionscount", questionscount);
                intent.putExtra("wrong_answers", wrong);
                intent.putExtra("right_answers", right);
                startActivityForResult(intent, 0);
                finish();
            }

        }
    }


}
