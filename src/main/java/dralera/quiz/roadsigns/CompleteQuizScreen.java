/*
 * Shows the result of a finished quiz round. It reads the round's scope, category, question count,
 * answer counts and question list from the launching intent. It then lists the questions whose
 * getCorrect_answer() is 2, or, when there are none, grants a coin bonus and hides the list;
 * either way it builds a message ending in two clickable store links. The WrongAndRight bar gets
 * its numbers half a second after creation, and an interstitial ad is loaded and shown as soon as
 * it arrives. Continue restarts ActivityQuizScreen with the same scope, category and count; Finish
 * just closes the screen.
 */
package dralera.quiz.roadsigns;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import dralera.quiz.roadsigns.Models.Question;
import dralera.quiz.roadsigns.SQLiteDatabases.UnlocksAndCoinsDbConnection;
import dralera.quiz.roadsigns.Utils.WrongAndRight;

import java.util.ArrayList;

public class CompleteQuizScreen extends Activity{
	
	LinearLayout  continue_btn,finish_btn;
	TextView errors_text;
	RecyclerView recyclerView;
	/**
	 * These default to empty or zero when the intent carries no extras bundle; Continue passes
	 * scope, category and questionscount on unchanged.
	 */
	String category = "";
	String scope = "";
	int questionscount = 0;
	WrongAndRight wrong_and_right;
	int wrong_answers = 0;
	int right_answers = 0;
	/**
	 * Coin balance shown in the bar; set only while Settings.APP_HAS_COINS is true, otherwise it
	 * stays 0.
	 */
	int total_coins = 0;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Configuration override = new Configuration(base.getResources().getConfiguration());
		override.fontScale = 1.0f;
		applyOverrideConfiguration(override);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.completion);
		recyclerView = (RecyclerView) findViewById(R.id.list);
		errors_text  = (TextView) findViewById(R.id.errors_text);
		continue_btn  = (LinearLayout) findViewById(R.id.continue_btn);
		finish_btn    = (LinearLayout) findViewById(R.id.finish_btn);

		wrong_and_right      = (WrongAndRight) findViewById(R.id.wrong_and_right);
		wrong_and_right.hide_counter();


		// With extras present, a missing string key leaves scope or category null rather than
		// empty.
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			scope = extras.getString("scope");
			category = extras.getString("category_name");
			questionscount   = extras.getInt("questionscount");
			wrong_answers   = extras.getInt("wrong_answers");
			right_answers   = extras.getInt("right_answers");
		}
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

			finish_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			continue_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// Starts a fresh round with the same settings, then finishes so this
						// result screen is not left beneath it.
						Intent i = new Intent();
						i.putExtra("scope", scope);
						i.putExtra("category_name", category);
						i.putExtra("questionscount", questionscount);
						i.setClass(CompleteQuizScreen.this, ActivityQuizScreen.class);
						startActivityForResult(i, 0);
						finish();

				}
			});


		// The list extra must be present: if it is absent, the for-each loop below throws a
		// NullPointerException.
		ArrayList<Question> questions_list = (ArrayList<Question>) getIntent().getSerializableExtra("list");
		ArrayList<Question> questions_wrong_list = new ArrayList<Question>();

		// For example, 10 questions with 3 whose value is 2 give 3 rows and take the mistakes
		// branch.
		for(Question question:questions_list){
			if(question.getCorrect_answer()==2){
				questions_wrong_list.add(question);
			}
		}

		if(questions_wrong_list.size()>0){
			if(Settings.APP_HAS_COINS) {
				// Mistakes branch only reads the stored balance and grants nothing.
				total_coins = UnlocksAndCoinsDbConnection.GetTotalCoins(this);
			}
			errors_text.setTextColor(Color.parseColor("#cc0000"));
			errors_text.setText(getResources().getString(R.string.you_have_mistakes,category));
			// Message order: mistakes text, rate prefix, rate link, a second text, then the
			// other-apps link.
			SpannableString appratelink = makeLinkSpan(getResources().getString(R.string.rate), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// The market scheme opens the store page for this package; if no app
						// handles it, a toast appears instead of a crash.
						Uri uri = Uri.parse("market://details?id="+getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
						try {
							startActivity(goToMarket);
						}	catch (ActivityNotFoundException e){
						Toast.makeText(CompleteQuizScreen.this, " unable to find market app", Toast.LENGTH_LONG).show();
						}
				}
			});
			errors_text.append(getResources().getString(R.string.rate_pre_text));
			errors_text.append(appratelink);
			errors_text.append(getResources().getString(R.string.everything_is_coorect_2));

			SpannableString morelink = makeLinkSpan(getResources().getString(R.string.other_apps), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// Opens a store search for the publisher's apps, with the same toast
						// fallback.
						Uri uri = Uri.parse("market://search?q=pub:Sample Studio");

						Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
						try {
							startActivity(goToMarket);
						}	catch (ActivityNotFoundException e){
						Toast.makeText(CompleteQuizScreen.this, " unable to find market app", Toast.LENGTH_LONG).show();
						}
				}
			});
			errors_text.append(morelink);
			// Without LinkMovementMethod the spans are drawn but taps on them do nothing.
			makeLinksFocusable(errors_text);
			recyclerView.setVisibility(View.VISIBLE);
			Adapters adapters = new Adapters(this);
			recyclerView.setAdapter(adapters.wrongAnswersAdapter(questions_wrong_list));
		}else{
			// Perfect-round branch: a green message, using the coin wording when coins are
			// enabled.
			errors_text.setTextColor(Color.parseColor("#149600"));
			errors_text.setText(Settings.APP_HAS_COINS ? getResources().getString(R.string.everything_is_coorect_coins, category) : getResources().getString(R.string.everything_is_coorect,category));
			if(Settings.APP_HAS_COINS) {
				// A perfect round adds 10 coins and stores the new total at once; a re-created
				// screen (saved state given) has had its bonus already.
				total_coins = UnlocksAndCoinsDbConnection.GetTotalCoins(this) + (savedInstanceState == null ? 10 : 0);
				UnlocksAndCoinsDbConnection.SetTotalCoins(this, total_coins);
			}

			SpannableString appratelink = makeLinkSpan(getResources().getString(R.string.rate), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						Uri uri = Uri.parse("market://details?id="+getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
						try {
							startActivity(goToMarket);
						}	catch (ActivityNotFoundException e){
						Toast.makeText(CompleteQuizScreen.this, " unable to find market app", Toast.LENGTH_LONG).show();
						}
				}
			});
			errors_text.append(getResources().getString(R.string.rate_pre_text));
			errors_text.append(appratelink);
			errors_text.append(getResources().getString(R.string.everything_is_coorect_2));

			SpannableString morelink = makeLinkSpan(getResources().getString(R.string.other_apps), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("market://search?q=pub:Sample Studio");
					Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
					try {
						startActivity(goToMarket);
					}	catch (ActivityNotFoundException e){
						Toast.makeText(CompleteQuizScreen.this, " unable to find market app", Toast.LENGTH_LONG).show();
					}
				}
			});
			errors_text.append(morelink);
			makeLinksFocusable(errors_text);
			// Hidden because there are no questions to review.
			recyclerView.setVisibility(View.GONE);
		}

		if(Settings.APP_HAS_COINS) {
			wrong_and_right.enableCoins();
		}
		// The handler is bound to the main looper, since onCreate runs there. Counts reach the bar
		// 500 ms later, and total_coins holds the value computed above.
		Handler handler = new Handler();


		handler.postDelayed(new Runnable() {
			public void run() {
				if(Settings.APP_HAS_COINS) {
					wrong_and_right.setCoins(Integer.toString(total_coins));
				}
				wrong_and_right.setRight(Integer.toString(right_answers));
				wrong_and_right.setWrong(Integer.toString(wrong_answers));

			}
		}, 500);

		Log.d("CompleteQuizScreen", questions_list.toString());

		AdRequest adRequest = new AdRequest.Builder().build();

		// The ad is shown over this screen the moment it loads; a failed load only logs and clears
		// the field.
		InterstitialAd.load(this,getResources().getString(R.string.second_large_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				mInterstitialAd = interstitialAd;
				mInterstitialAd.show(CompleteQuizScreen.this);
				Log.i("mInterstitialAd_start", "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				Log.i("mInterstitialAd_start", adError.getMessage());
				mInterstitialAd = null;
			}
		});




	}

	/**
	 * One ClickableString span covers the whole text and forwards taps to listener;
	 * INCLUSIVE_EXCLUSIVE means text inserted at its start joins the span, while text appended at
	 * its end does not.
	 */
	private SpannableString makeLinkSpan(CharSequence text,View.OnClickListener listener) {
		SpannableString link = new SpannableString(text);
		link.setSpan(new ClickableString(listener), 0, text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return link;
	}

	/**
	 * Replaces the movement method only when it is not already LinkMovementMethod and the TextView
	 * allows link clicks.
	 */
	private void makeLinksFocusable(TextView tv) {
		MovementMethod m = tv.getMovementMethod();
		if ((m == null) || !(m instanceof LinkMovementMethod)) {
			if (tv.getLinksClickable()) {
				tv.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	/**
	 * Adapts a View.OnClickListener to a ClickableSpan; updateDrawState keeps the default link
	 * colour and underline.
	 */
	private static class ClickableString extends ClickableSpan {
		private View.OnClickListener mListener;
		public ClickableString(View.OnClickListener listener) {
			mListener = listener;
		}
		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
		}
	}

/**
 * Most recent interstitial loaded by this screen, or null after a failed load; static, so all
 * instances share it.
 */
public static InterstitialAd mInterstitialAd;

}
