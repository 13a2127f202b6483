/*
 * Builds the RecyclerView adapters and view holders for two lists: a review of wrongly answered
 * questions and a list of quiz categories. One Adapters instance wraps an Activity, and each
 * factory method creates an adapter and keeps it in a public field so callers can reach it later.
 * Holders read Question or Category models, turn drawable names into resource ids and load those
 * images with Glide. A tapped category row either opens the quiz screen or, when coins are enabled
 * and the category is locked, offers to spend stored coins to unlock it. Unlocking writes the new
 * unlock list and coin total through UnlocksAndCoinsDbConnection.
 */
package dralera.quiz.roadsigns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.saltedfishcaptain.library.ShadowLayout;

import dralera.quiz.roadsigns.Models.Category;
import dralera.quiz.roadsigns.Models.Question;
import dralera.quiz.roadsigns.SQLiteDatabases.UnlocksAndCoinsDbConnection;

import java.util.ArrayList;

public class Adapters {
    /**
     * Both fields point at the same Activity. context is used for inflating layouts and reading
     * resources; activity is needed for starting the quiz screen and for Glide requests.
     */
    Context context;
    Activity activity;

    public Adapters(Activity activity) {
        this.context = activity;
        this.activity = activity;
    }

    /**
     * Holds the adapter from the latest wrongAnswersAdapter call; each call replaces it with a new
     * adapter over the given list.
     */
    public WrongAnswersAdapter wrong_answers_adapter;
    public WrongAnswersAdapter wrongAnswersAdapter(ArrayList<Question> items) {
        wrong_answers_adapter = new WrongAnswersAdapter(items);
        return wrong_answers_adapter;
    }
    /**
     * Shows one completion_item row per Question, keeping the list reference it was given rather
     * than a copy.
     */
    class WrongAnswersAdapter extends RecyclerView.Adapter<WrongAnswersHolder> {
        private ArrayList<Question> mItems;
        public WrongAnswersAdapter(ArrayList<Question> items) {
            mItems = items;
        }
        @Override
        public WrongAnswersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(
                    R.layout.completion_item, parent, false);
            return new WrongAnswersHolder(view);
        }

        @Override
        public void onBindViewHolder(WrongAnswersHolder holder, int position) {
            // Any exception thrown while binding, such as from a Question whose type is null, is
            // dropped and the row keeps whatever it showed before.
            try {
                holder.bindContact(mItems.get(position));
            } catch (Exception e) { }
        }

        @Override
        public int getItemCount() {
            // A null list makes size() throw; that is caught and logged, and the list shows as
            // empty with a count of 0.
            try {
                Log.d("adaptercalled123", String.valueOf(mItems.size()));
                return mItems.size();
            } catch (Exception e) {
                Log.d("adaptercalled123", e.toString());
                return 0;
            }
        }

        /**
         * Returning the position as the view type gives every row its own type, so a holder is
         * only reused for the same position and never carries views from another row.
         */
        @Override
        public int getItemViewType(final int position) {
            return position;
        }
    }
    private class WrongAnswersHolder extends RecyclerView.ViewHolder {
        private Question mItem;
        ImageView img;
        TextView your_answer;
        TextView correct_answer;
        TextSwitcher quiz_text;
        /**
         * The sizes are converted from dp to pixels per holder; on a screen with density 2.0 the
         * radius is 20 px and the image is 280 by 200 px.
         */
        Resources resources = activity.getResources();
        final float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, resources.getDisplayMetrics());
        final float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                140, resources.getDisplayMetrics());
        final float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100, resources.getDisplayMetrics());

        public WrongAnswersHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            your_answer = itemView.findViewById(R.id.your_answer);
            correct_answer = itemView.findViewById(R.id.correct_answer);
            quiz_text = itemView.findViewById(R.id.quiz_text);
            // Only an in-animation is set, so new question text slides in while the old text has
            // no exit animation.
            quiz_text.setInAnimation(context, R.anim.in);
            // setText on a TextSwitcher needs the two child TextViews this factory creates, so the
            // factory must be set before bindContact runs.
            quiz_text.setFactory(new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    // create new textView and set the properties like color, size etc
                    TextView myText = new TextView(context);
                    myText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    myText.setTextSize(16);
                    myText.setEllipsize(TextUtils.TruncateAt.END);
                    myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                    myText.setGravity(Gravity.CENTER);
                    myText.setTextColor(Color.parseColor("#777777"));
                    return myText;
                }
            });
        }
        /**
         * Fills a row from a Question: both answer texts always, then either an image or a text
         * question depending on the type.
         */
        public void bindContact(Question item) {
            mItem = item;
            your_answer.setText(mItem.getYour_answer());
            correct_answer.setText(mItem.getAnswer());
            // An "image" question stores a drawable name in its question text, so the image view
            // is shown and the text switcher hidden; any other type shows the question as text.
            if (mItem.getType().equals("image")) {
                img.setVisibility(View.VISIBLE);
                quiz_text.setVisibility(View.GONE);
                // getIdentifier returns 0 when no drawable with that name exists in this package.
                int image_resource = activity.getResources().getIdentifier(mItem.getQuestion() , "drawable", activity.getPackageName());
                // The image is resized to the holder's 140 by 100 dp in pixels, gets rounded
                // corners of about 10 dp and fades in over 700 ms; no disk cache entries are
                // written for it.
                Glide.with(activity)
                        .load(image_resource)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.round(radius))))
                        .transition(DrawableTransitionOptions.withCrossFade(700))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .apply(RequestOptions.overrideOf(Math.round(width) ,Math.round(height) ))
                        .into(img);
            }
            else {
                img.setVisibility(View.GONE);
                quiz_text.setVisibility(View.VISIBLE);
                quiz_text.setText(mItem.getQuestion());
            }
        }
    }

    /**
     * Holds the adapter from the latest categoriesAdapter call; each call replaces it.
     */
    public CategoriesAdapter categories_adapter;
    public CategoriesAdapter categoriesAdapter(ArrayList<Category> items) {
        categories_adapter = new CategoriesAdapter(items);
        return categories_adapter;
    }
    /**
     * Shows one category_item row per Category; it handles failures and view types the same way as
     * WrongAnswersAdapter.
     */
    class CategoriesAdapter extends RecyclerView.Adapter<CategoriesHolder> {
        private ArrayList<Category> mItems;
        public CategoriesAdapter(ArrayList<Category> items) { mItems = items; }
        @Override
        public CategoriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(
                    R.layout.category_item, parent, false);
            return new CategoriesHolder(view);
        }
        @Override
        public void onBindViewHolder(CategoriesHolder holder, int position) {
            try {
                holder.bindContact(mItems.get(position));
            } catch (Exception e) { }
        }
        @Override
        public int getItemCount() {
            try {
                Log.d("adaptercalled123", String.valueOf(mItems.size()));
                return mItems.size();
            } catch (Exception e) {
                Log.d("adaptercalled123", e.toString());
                return 0;
            }
        }
        @Override
        public int getItemViewType(final int position) { return position; }
    }
    /**
     * A category row: a name, an icon, a count of questions with a random or all icon, and a coin
     * price badge shown while the category is locked.
     */
    private class CategoriesHolder extends RecyclerView.ViewHolder {
        private Category mItem;
        LinearLayout wrapper;
        ImageView image;
        TextSwitcher text;
        TextSwitcher coins_to_unlock;
        ShadowLayout coins_to_unlock_wrapper;
        ImageView random_image;
        TextSwitcher random_text;

        /**
         * Opens ActivityQuizScreen for the bound category, passing its class name as "scope", its
         * display name and its questions per quiz; request code 0 is what the calling activity
         * sees in onActivityResult.
         */
        public void launch_category() {
            Intent launch_category_intent = new Intent();
            launch_category_intent.putExtra("scope", mItem.getClass_name());
            launch_category_intent.putExtra("category_name", mItem.getName());
            launch_category_intent.putExtra("questionscount", mItem.getQuestions_per_quiz());
            launch_category_intent.setClass(activity, ActivityQuizScreen.class);
            activity.startActivityForResult(launch_category_intent, 0);
        }

        /**
         * The price is stored as a string and parsed here; a non-numeric price makes
         * Integer.parseInt throw. With 120 stored coins and a price of 100 the confirm dialog is
         * shown; with 80 the not-enough-coins dialog is shown instead.
         */
        public void unlock() {
            if (UnlocksAndCoinsDbConnection.GetTotalCoins(activity) >= Integer.parseInt(mItem.getCoins_to_unlock())) {
                SweetAlertDialog sweet_dialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
                sweet_dialog.setContentText(context.getResources().getString(R.string.unlock_1) + mItem.getName() + context.getResources().getString(R.string.unlock_2) + mItem.getCoins_to_unlock() + context.getResources().getString(R.string.unlock_3))
                        .setConfirmText(context.getResources().getString(R.string.yes))
                        .setCancelText(context.getResources().getString(R.string.no))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The unlock list is a comma-terminated string of class names, so
                        // unlocking "b" after "a" stores "a,b,".
                        String unlocks = UnlocksAndCoinsDbConnection.GetUnlocks(activity);
                        unlocks += mItem.getClass_name() + ",";
                        UnlocksAndCoinsDbConnection.SetUnlocks(activity, unlocks);
                        // Marks the model unlocked and hides the price badge at once, so the row
                        // looks unlocked without being rebound.
                        mItem.unlock();
                        coins_to_unlock.setText("");
                        coins_to_unlock_wrapper.setVisibility(View.GONE);
                        // The total is read from storage again at confirm time; with 120 coins and
                        // a price of 100, 20 is stored and shown.
                        int total = UnlocksAndCoinsDbConnection.GetTotalCoins(activity);
                        total -= Integer.parseInt(mItem.getCoins_to_unlock());
                        UnlocksAndCoinsDbConnection.SetTotalCoins(activity, total);
                        // The coin counter on the main screen is a static TextView and is
                        // refreshed from the stored value, not from the local total.
                        ActivityMain.coins.setText(String.valueOf(UnlocksAndCoinsDbConnection.GetTotalCoins(activity)));
                        sweetAlertDialog.cancel();
                    }
                }).show();
            }
            else {
                SweetAlertDialog sweet_dialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
                sweet_dialog.setTitleText(context.getResources().getString(R.string.not_enough_coins) + mItem.getName())
                        .setContentText(context.getResources().getString(R.string.play_or_buy))
                        .setConfirmText(context.getResources().getString(R.string.yes))
                        .setCancelText(context.getResources().getString(R.string.no))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The receiver is registered before the broadcast is sent so that
                        // ActivityMain.buy_coins_receiver gets it; any exception from registering
                        // is ignored and the broadcast is still sent.
                        try {
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("buy_broadcast_receiver");
                            context.registerReceiver(ActivityMain.buy_coins_receiver, filter);
                        } catch (Exception ignored) {
                        }

                        Intent intent = new Intent("buy_broadcast_receiver");
                        // Setting the package limits delivery of the broadcast to receivers in
                        // this app.
                        intent.setPackage(context.getPackageName());
                        context.sendBroadcast(intent);

                        sweetAlertDialog.cancel();
                    }
                }).show();
            }
        }

        /**
         * Finds the row views, sets the switcher animations and factories, and attaches the single
         * click handler for the row.
         */
        public CategoriesHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            coins_to_unlock = itemView.findViewById(R.id.coins_to_unlock);
            coins_to_unlock_wrapper = itemView.findViewById(R.id.coins_to_unlock_wrapper);
            random_text = itemView.findViewById(R.id.random_text);
            random_image = itemView.findViewById(R.id.random_image);
            image = itemView.findViewById(R.id.image);
            wrapper = itemView.findViewById(R.id.wrapper);
            // The category name switcher gets both in and out animations, so an old name slides
            // out as a new one comes in.
            text.setInAnimation(context, R.anim.in);
            text.setOutAnimation(context, R.anim.out);
            random_text.setInAnimation(context, R.anim.in_from_right);
            random_text.setOutAnimation(context, R.anim.out);
            random_text.setFactory(new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    // create new textView and set the properties like color, size etc
                    TextView myText = new TextView(context);
                    myText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    myText.setTextSize(13);
                    myText.setEllipsize(TextUtils.TruncateAt.END);
                    myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                    myText.setGravity(Gravity.CENTER);
                    myText.setTextColor(Color.parseColor("#777777"));
                    return myText;
                }
            });
            coins_to_unlock.setInAnimation(context, R.anim.in_from_right);
            coins_to_unlock.setOutAnimation(context, R.anim.out);
            coins_to_unlock.setFactory(new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    TextView myText = new TextView(context);
                    myText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    myText.setTextSize(17);
                    myText.setEllipsize(TextUtils.TruncateAt.END);
                    myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                    myText.setGravity(Gravity.CENTER);
                    myText.setTextColor(Color.parseColor("#ffffff"));
                    return myText;
                }
            });
            text.setFactory(new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    TextView myText = new TextView(context);
                    myText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    myText.setTextSize(17);
                    myText.setEllipsize(TextUtils.TruncateAt.END);
                    myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                    myText.setGravity(Gravity.CENTER);
                    myText.setTextColor(Color.parseColor("#4e4e4e"));
                    return myText;
                }
            });

            // The handler reads mItem when clicked, so it acts on whichever category was bound to
            // this holder most recently.
            wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When APP_HAS_COINS is false, locks are ignored and every category opens
                    // directly.
                    if (Settings.APP_HAS_COINS) {
                        if (mItem.getIsLocked()) {
                            CategoriesHolder.this.unlock();
                        }
                        else CategoriesHolder.this.launch_category();
                    }
                    else CategoriesHolder.this.launch_category();
                }
            });
        }
        /**
         * Fills a row from a Category: the upper-cased name, the question count and its icon, the
         * price badge, then the category image with a grow animation.
         */
        public void bindContact(Category item) {
            mItem = item;
            text.setText(mItem.getName().toUpperCase());
            // A positive questions-per-quiz value, such as 10, shows "10" with the random icon; 0
            // or below shows the category's total questions with the all icon.
            if (mItem.getQuestions_per_quiz() > 0) {
                random_text.setText(String.valueOf(mItem.getQuestions_per_quiz()));
                random_image.setImageResource(R.drawable.random);
            }
            else {
                random_image.setImageResource(R.drawable.all);
                random_text.setText(mItem.getTotal_questions());
            }
            // getIdentifier returns 0 when the category's image name matches no drawable; the name
            // and id are logged.
            int image_resource = context.getResources().getIdentifier(mItem.getImage() , "drawable", context.getPackageName());
            Log.d("bindContact", image_resource + "     " + mItem.getImage());

            // The price badge is shown only when coins are enabled and the category is locked; in
            // every other case it is hidden.
            if (Settings.APP_HAS_COINS) {
                if (mItem.getIsLocked()) {
                    coins_to_unlock_wrapper.setVisibility(View.VISIBLE);
                    coins_to_unlock.setText(mItem.getCoins_to_unlock());
                } else coins_to_unlock_wrapper.setVisibility(View.GONE);
            }
            else coins_to_unlock_wrapper.setVisibility(View.GONE);

            // 40 dp converted to pixels, for example 120 px on a screen with density 3.0; it is
            // used for both the width and the height.
            final float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, activity.getResources().getDisplayMetrics());

            // The category image fades in over 700 ms; no disk cache entries are written for it.
            Glide.with(activity)
                    .load(image_resource)
                    .transition(DrawableTransitionOptions.withCrossFade(700))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(image);

            // On each bind the icon grows from 0 by 0 to a 40 dp square over 350 ms with a
            // decelerating interpolator.
            ResizeWidthAndHeightAnimation a =
                    new ResizeWidthAndHeightAnimation(image, 0, 0, Math.round(width), Math.round(width));
            a.setDuration(350);
            image.startAnimation(a);
            a.setInterpolator(new DecelerateInterpolator());

        }
    }

}
