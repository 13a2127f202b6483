/*
 * Builds a compound answer button from a layout holding a TextSwitcher, whose factory makes the
 * centred grey text views it switches between. Callers set and read the answer text, then mark it
 * right or wrong. Marking swaps the switcher's background drawable and plays a fade or a shake.
 * release restores the ripple background for the next question.
 */
package dralera.quiz.roadsigns.Utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import dralera.quiz.roadsigns.R;

public class AnswerButton extends LinearLayout {

    TextSwitcher text;
    Animation fadeIn, fadeOut, shake;

    public AnswerButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.answer_button, this);

        // Must run before any setText, because the switcher needs its factory to create the views
        // it shows.
        initComponents(context, attrs);

        fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    private void initComponents(final Context context, final AttributeSet attrs) {
        text = findViewById(R.id.text);

        text.setInAnimation(context, R.anim.in);
        text.setOutAnimation(context, R.anim.out);
        text.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView myText = new TextView(context);
                myText.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                myText.setTextSize(17);
                myText.setEllipsize(TextUtils.TruncateAt.END);
                myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(Color.parseColor("#777777"));
                return myText;
            }

        });

    }

    /**
     * Reads from the view now on screen. TextSwitcher.setText writes to the other view and then
     * shows it, so this returns the latest text set.
     */
    public String getText() {
        return ((TextView) text.getCurrentView()).getText().toString();
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    /**
     * Background and animations are applied to the whole switcher, so the border shows behind
     * whichever text view is current.
     */
    public void setCorrect() {
        text.startAnimation(fadeOut);
        text.setBackgroundResource(R.drawable.borderscorrect);
        text.startAnimation(fadeIn);
    }

    /**
     * The shake takes the place of the fade-in used by setCorrect.
     */
    public void setIncorrect() {
        text.startAnimation(fadeOut);
        text.setBackgroundResource(R.drawable.bordersinscorrect);
        text.startAnimation(shake);
    }

    public void release(){
        text.startAnimation(fadeOut);
        text.setBackgroundResource(R.drawable.custom_ripple);
        text.startAnimation(fadeIn);
    }
}
