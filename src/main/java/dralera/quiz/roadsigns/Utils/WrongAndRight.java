/*
 * Shows a quiz status bar: right and wrong counts with icon labels, a question counter as current
 * number and total, and a coin total with an icon. Each value sits in a TextSwitcher that animates
 * a new value in from the top and the old one out to the bottom, with a factory supplying a styled
 * text view. Icons are drawn by laying a scaled drawable as an ImageSpan over placeholder text,
 * built on first use or after a delay. enableCoins shows the coin area and hide_counter removes
 * the counter.
 */
package dralera.quiz.roadsigns.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import dralera.quiz.roadsigns.R;

public class WrongAndRight extends LinearLayout {
    /**
     * Kept for resource lookups in the setters and in the delayed coin-icon task, which run after
     * construction.
     */
    Context context;
    /**
     * Label switchers hold icons and value switchers hold text. A label counts as unset while its
     * current view's text is empty.
     */
    TextSwitcher wrong, right, coins, question_number, total_questions, coins_image, wrong_label, right_label;
    /**
     * Containers toggled as whole groups: enableCoins shows coins_layout, and hide_counter removes
     * counter from layout.
     */
    LinearLayout counter, coins_layout;

    public WrongAndRight(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.wrong_and_right, this);

        initComponents(context, attrs);
    }

    private void initComponents(final Context context, final AttributeSet attrs) {

        // Loaded once here and shared by every factory below. The font file must exist in the
        // app's assets, or this call throws.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "question.ttf");

        coins_layout = findViewById(R.id.coins_layout);
        coins = findViewById(R.id.coins);
        coins_image = findViewById(R.id.coins_image);
        counter = findViewById(R.id.counter);

        right_label = findViewById(R.id.right_label);
        right = findViewById(R.id.right);

        total_questions = findViewById(R.id.total_questions);
        question_number = findViewById(R.id.question_number);

        wrong_label = findViewById(R.id.wrong_label);
        wrong = findViewById(R.id.wrong);

        // Every switcher enters from the top and leaves to the bottom, so each new value visibly
        // pushes the old one down.
        right_label.setInAnimation(context, R.anim.from_top);
        right_label.setOutAnimation(context, R.anim.to_bottom);

        right.setInAnimation(context, R.anim.from_top);
        right.setOutAnimation(context, R.anim.to_bottom);

        wrong_label.setInAnimation(context, R.anim.from_top);
        wrong_label.setOutAnimation(context, R.anim.to_bottom);

        coins_image.setInAnimation(context, R.anim.from_top);
        coins_image.setOutAnimation(context, R.anim.to_bottom);

        total_questions.setInAnimation(context, R.anim.from_top);
        total_questions.setOutAnimation(context, R.anim.to_bottom);
        // Text views wrap their content so the counter pieces sit side by side. All use the shared
        // font, 18sp grey text and a light shadow.
        total_questions.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView myText = new TextView(context);
                myText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                myText.setTextSize(18);
                myText.setTypeface(myTypeface);
                myText.setEllipsize(TextUtils.TruncateAt.END);
                myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(Color.parseColor("#777777"));
                return myText;
            }
        });
        question_number.setInAnimation(context, R.anim.from_top);
        question_number.setOutAnimation(context, R.anim.to_bottom);
        question_number.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView myText = new TextView(context);
                myText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                myText.setTextSize(18);
                myText.setTypeface(myTypeface);
                myText.setEllipsize(TextUtils.TruncateAt.END);
                myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(Color.parseColor("#777777"));
                return myText;
            }
        });

        // Same style as the counter, with its own colour.
        coins.setInAnimation(context, R.anim.from_top);
        coins.setOutAnimation(context, R.anim.to_bottom);
        coins.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView myText = new TextView(context);
                myText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                myText.setTextSize(18);
                myText.setTypeface(myTypeface);
                myText.setEllipsize(TextUtils.TruncateAt.END);
                myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(Color.parseColor("#ffbe00"));
                return myText;
            }
        });

        // Icon-only switcher with no font, colour or ellipsize. It fills its slot so the image
        // span is centred.
        coins_image.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView myText = new TextView(context);
                myText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                myText.setTextSize(18);
                myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                myText.setGravity(Gravity.CENTER);
                return myText;
            }
        });

        // The wrong pair and the right pair each share one text colour, so each count matches its
        // label.
        wrong.setInAnimation(context, R.anim.from_top);
        wrong.setOutAnimation(context, R.anim.to_bottom);
        wrong.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView myText = new TextView(context);
                myText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                myText.setTextSize(18);
                myText.setTypeface(myTypeface);
                myText.setEllipsize(TextUtils.TruncateAt.END);
                myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(Color.parseColor("#cc0000"));
                return myText;
            }
        });

        right.setFactory(new ViewSwitcher.ViewFactory() {


            @Override
            public View makeView() {
                TextView myText = new TextView(context);
                myText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                myText.setTextSize(18);
                myText.setTypeface(myTypeface);
                myText.setEllipsize(TextUtils.TruncateAt.END);
                myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(Color.parseColor("#149600"));
                return myText;
            }
        });

        wrong_label.setFactory(new ViewSwitcher.ViewFactory() {


            @Override
            public View makeView() {
                TextView myText = new TextView(context);
                myText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                myText.setTextSize(18);
                myText.setTypeface(myTypeface);
                myText.setEllipsize(TextUtils.TruncateAt.END);
                myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(Color.parseColor("#cc0000"));
                return myText;
            }
        });

        right_label.setFactory(new ViewSwitcher.ViewFactory() {


            @Override
            public View makeView() {
                TextView myText = new TextView(context);
                myText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                myText.setTextSize(18);
                myText.setTypeface(myTypeface);
                myText.setEllipsize(TextUtils.TruncateAt.END);
                myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(Color.parseColor("#149600"));
                return myText;
            }
        });

    }

    /**
     * Creates the label icon only the first time, while the label's current view is still empty,
     * then always sets the count. Later calls only animate the number.
     */
    public void setWrong(String text) {
        if (((TextView) wrong_label.getCurrentView()).getText().toString().length() == 0) {
            // Looks the drawable up by name at run time; if no drawable has that name,
            // getIdentifier returns 0.
            int WRONG_RESOURCE_ID = getResources().getIdentifier("incorrect", "drawable",
                    context.getPackageName());
            // Converts 26dp to pixels for this screen, for example 52px at density 2.0. The value
            // is rounded below to give a square icon size.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, context.getResources().getDisplayMetrics());
            // Ten placeholder characters give the span something to cover. The span from 0 to 10
            // covers all of them, so the whole text draws as the single icon.
            SpannableStringBuilder ssb = new SpannableStringBuilder("1234567890");

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    WRONG_RESOURCE_ID);
            // Scales without filtering, and the result is square whatever the source's
            // proportions.
            Bitmap d = Bitmap.createScaledBitmap(bitmap, Math.round(px), Math.round(px), false);
            ssb.setSpan(new ImageSpan(context, d), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wrong_label.setText(ssb);
        }
        wrong.setText(text);
    }

    public void setRight(String text) {
        // Same one-time icon build as setWrong, using the correct drawable.
        if (((TextView) right_label.getCurrentView()).getText().toString().length() == 0) {
            int RIGHT_RESOURCE_ID = getResources().getIdentifier("correct", "drawable",
                    context.getPackageName());
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, context.getResources().getDisplayMetrics());
            SpannableStringBuilder ssb = new SpannableStringBuilder("1234567890");

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    RIGHT_RESOURCE_ID);
            Bitmap d = Bitmap.createScaledBitmap(bitmap, Math.round(px), Math.round(px), false);
            ssb.setSpan(new ImageSpan(context, d), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            right_label.setText(ssb);
        }

        right.setText(text);
    }

    /**
     * The total is written only while the total view is empty, so the first call fixes it. For
     * example, setCounter("10","1") then setCounter("20","2") keeps total 10 and shows number 2.
     * The number updates and animates on every call.
     */
    public void setCounter(String total, String number) {
        TextView view = ((TextView) total_questions.getCurrentView());
        Log.d("setCounter", total + "   " + number);

        if (view.getText().toString().length() == 0)
        {  total_questions.setText(total); }
        question_number.setText(number);
    }

    /**
     * Swaps in the new coin text with the slide animation; the value is shown as given.
     */
    public void setCoins(String number) {
        coins.setText(number);
    }

    /**
     * Makes the coin area visible at once and fills in the icon 500 ms later. The delayed task
     * runs on the calling thread, through a Handler bound to that thread's looper.
     */
    public void enableCoins() {
        coins_layout.setVisibility(VISIBLE);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same name lookup and scaling as the right and wrong labels, but with no empty
                // check, so every call rebuilds and resets the icon.
                int COINS_RESOURCE_ID = getResources().getIdentifier("coins", "drawable",
                        context.getPackageName());
                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, context.getResources().getDisplayMetrics());
                SpannableStringBuilder ssb = new SpannableStringBuilder("1234567890");
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                        COINS_RESOURCE_ID);
                Bitmap d = Bitmap.createScaledBitmap(bitmap, Math.round(px), Math.round(px), false);
                ssb.setSpan(new ImageSpan(context, d), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                coins_image.setText(ssb);
            }
        }, 500);
    }

    /**
     * GONE removes the counter from layout, so the remaining children take its space; nothing in
     * this class shows it again.
     */
    public void hide_counter() {
        counter.setVisibility(GONE);
    }
}
