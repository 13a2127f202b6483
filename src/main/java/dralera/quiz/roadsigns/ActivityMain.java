/*
 * Runs the quiz's main screen: it lists categories read from XML resources, shows a banner ad and
 * a coin balance, and lets the player watch a rewarded ad to earn coins. onCreate wires the views,
 * the coin dialog and the broadcast receiver, and starts loading the first rewarded ad. onResume
 * rebuilds the category list on every return to the screen, re-parsing the items XML once per
 * category to count its questions, and refreshes the coin display after a short delay. buy_coins
 * relies on mRewardedVideoAd, which the load callback fills in asynchronously, and reloads the
 * next ad once one is shown.
 */
package dralera.quiz.roadsigns;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import dralera.quiz.roadsigns.Models.Category;
import dralera.quiz.roadsigns.SQLiteDatabases.UnlocksAndCoinsDbConnection;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActivityMain extends Activity {

	LinearLayout coins_wrapper;
	/**
	 * Static so code outside this activity can reach them; coins shows the numeric balance and
	 * coins_image shows the coin icon beside it.
	 */
	public static TextSwitcher coins, coins_image;
	/**
	 * Null until a load callback succeeds.
	 */
	RewardedAd mRewardedVideoAd;
	/**
	 * Built in onCreate and kept in a static field. Receiving the "buy_broadcast_receiver" action
	 * runs buy_coins and then unregisters the receiver.
	 */
	public static BroadcastReceiver buy_coins_receiver;
	RecyclerView recyclerView;
	/**
	 * Replaced with a fresh list in each onResume, so categories are not added twice.
	 */
	ArrayList<Category> categories_list;

	//----------------------------------------------------------------------------------------------
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Copies the real configuration and pins fontScale to 1, so the system font-size setting
		// cannot resize the fixed text sizes used below. The override has to be applied here,
		// before any resources are read, or Android rejects it.
		Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
		configuration.fontScale = 1;
		applyOverrideConfiguration(configuration);
	}

	//----------------------------------------------------------------------------------------------
	private void loadRewardedVideoAd() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Loading is asynchronous, so buy_coins may run before onAdLoaded and find the field still
		// null. The ad unit id comes from a string resource.
		RewardedAd.load(this, getResources().getString(R.string.rewarded_video_ad), adRequest, new RewardedAdLoadCallback(){

			@Override
			public void onAdLoaded(RewardedAd rewardedAd) {
				mRewardedVideoAd = rewardedAd;
				Log.d("buy_coins", "Ad was loaded.");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.d("buy_coins", loadAdError.getMessage());
				mRewardedVideoAd = null;
			}
		});
	}

	//--------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);

		// Final so the anonymous view factory for coins can capture it.
		final Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "question.ttf");

		// COINS main TextSwitcher
		coins = (TextSwitcher) this.findViewById(R.id.coins);
		coins_image = (TextSwitcher) this.findViewById(R.id.coins_image);

		coins_wrapper = (LinearLayout) this.findViewById(R.id.coins_wrapper);
		// Tapping the coin area asks whether to watch an ad; only the confirm button calls
		// buy_coins.
		coins_wrapper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new SweetAlertDialog(ActivityMain.this, SweetAlertDialog.NORMAL_TYPE)
						.setTitleText(getResources().getString(R.string.earn_coins))
						.setContentText(getResources().getString(R.string.get_coins_ask))
						.setConfirmText(getResources().getString(R.string.yes))
						.setCancelText(getResources().getString(R.string.no))
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.cancel();
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								buy_coins();
								sweetAlertDialog.cancel();
							}
						})
						.show();
			}
		});


		loadRewardedVideoAd();


		buy_coins_receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String buy_broadcast_receiver_name = intent.getAction();                    // get intent action name
				Log.d("buy_coins_receiver", "asd " + buy_broadcast_receiver_name);
				// Any other action is ignored and leaves the receiver registered.
				if (buy_broadcast_receiver_name.equals("buy_broadcast_receiver")) {
					buy_coins();
					// unregisterReceiver throws if this receiver is not registered with that
					// context; the exception is swallowed so the coins already granted are not
					// affected.
					try {
						context.unregisterReceiver(this);
					} catch (Exception e) {}
				}
			}
		};


		// With coins disabled the whole coin area is hidden, and addcategories marks every
		// category locked.
		if (Settings.APP_HAS_COINS) {
			coins_wrapper.setVisibility(View.VISIBLE);
		} else {
			coins_wrapper.setVisibility(View.GONE);
		}

		// The factory must be set before setText; the TextSwitcher calls makeView twice to get the
		// two views it swaps between.
		coins_image.setInAnimation(this, R.anim.from_top);
		coins_image.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				TextView t = new TextView(ActivityMain.this);
				t.setLayoutParams(new
						FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				t.setTextSize(24);
				t.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
				t.setGravity(Gravity.CENTER);
				return t;
			}
		});

		coins.setInAnimation(this, R.anim.from_top);
		coins.setOutAnimation(this, R.anim.to_bottom);
		coins.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				TextView t = new TextView(ActivityMain.this);
				t.setLayoutParams(new
						FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				t.setTextSize(18);
				t.setTypeface(myTypeface);
				t.setEllipsize(TextUtils.TruncateAt.END);
				t.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
				t.setGravity(Gravity.CENTER);
				t.setTextColor(Color.parseColor("#ffbe00"));
				return t;
			}
		});

		recyclerView = (RecyclerView) findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
	}

	//--------------------------------------------------------------------------------------------
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//--------------------------------------------------------------------------------------------
	@Override
	protected void onPause() {
		super.onPause();
	}

	//--------------------------------------------------------------------------------------------
	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilding here picks up unlocks made while the player was on another screen.
		categories_list = new ArrayList<>();
		addcategories();

		// ------------------------------------------------------------------------------------------
		// if coins are on then show how many coins do he has
		if (Settings.APP_HAS_COINS) {
			// The Handler posts to the main thread, so the views can be updated in run; the text
			// changes 500 ms after resume.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					int coin_drawable_id = getResources().getIdentifier("buy_coins", "drawable", getPackageName());
					// Converts 26 dp to pixels for the current screen; for example, at density 2.0
					// this gives 52.0, rounded to 52 px for the bitmap.
					float coin_drawable_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, getResources().getDisplayMetrics());

					// The ten placeholder characters exist only to carry the span; one ImageSpan
					// over the range 0 to 10 draws them as a single coin image.
					SpannableStringBuilder builder = new SpannableStringBuilder("1234567890");

					Bitmap b = BitmapFactory.decodeResource(getResources(), coin_drawable_id);
					Bitmap bitmapResizedCoin = Bitmap.createScaledBitmap(b, Math.round(coin_drawable_size), Math.round(coin_drawable_size), false);
					ImageSpan coinSpan = new ImageSpan(ActivityMain.this, bitmapResizedCoin);
						builder.setSpan(coinSpan, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					coins_image.setText(builder);

					// set how many coins do player have
					coins.setText(String.valueOf(UnlocksAndCoinsDbConnection.GetTotalCoins(ActivityMain.this)));
				}
			}, 500);
		}
	}

	//--------------------------------------------------------------------------------------------
	public String calculate_questions_count(String this_category) {
		// Walks the whole items XML on every call and counts quiz tags whose class is a substring
		// of this_category. For example, with this_category "ab", quizzes of class "a", "b" and
		// "ab" all count. The count is returned as a String, so zero matches gives "0".
		XmlResourceParser XPP = null;
		int questions_counter = 0;

		// ------------------------------------------------------------------------------------------
		// parse xml file (questions)
		// count the questions whose class is part of this category
		// (called once per category while loading the categories)
		XPP = getResources().getXml(R.xml.items);
		// Starting at -1 skips the tag check on the first pass, and the loop begins by advancing
		// the parser.
		int event = -1;
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {

				String elementname = XPP.getName();
				if (elementname.equals("quiz")) {
					String category = XPP.getAttributeValue(null, "class");
					if (this_category.contains(category)) {
						questions_counter++;
					}
				}
			}
			// A read or parse error only shows a toast; it neither rethrows nor ends the loop
			// here.
			try {
				event = XPP.next();
			} catch (IOException e) {
				Toast.makeText(this, "Error i/o", Toast.LENGTH_LONG).show();
			} catch (XmlPullParserException e) {
				Toast.makeText(this, "Error parse xml", Toast.LENGTH_LONG).show();
			}
		}

		return String.valueOf(questions_counter);
	}

	//--------------------------------------------------------------------------------------------
	// load categories from xml into the list
	//--------------------------------------------------------------------------------------------
	private void addcategories() {
		// Parses the categories XML into Category objects in document order, then sets the adapter
		// once the list is complete.
		boolean is_locked;
		XmlResourceParser XPP = null;

		// ------------------------------------------------------------------------------------------
		// parse xml file (categories)
		XPP = getResources().getXml(R.xml.categories);
		int event = -1;
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				String elementname = XPP.getName();

				// ----------------------------------------------------------------------------------
				// add categories (passed from xml file)
				if (elementname.equals("category")) {

					// is_locked = true if
					// coins are disabled, or
					// coins_to_unlock is not zero AND this category has not been unlocked yet
					if (!Settings.APP_HAS_COINS || !XPP.getAttributeValue(null, "coins_to_unlock").equals("0") && !UnlocksAndCoinsDbConnection.GetUnlocks(this).contains(XPP.getAttributeValue(null, "class"))) {
						is_locked = true;
					} else {
						is_locked = false;
					}

					// Arguments follow the constructor's order: name, img, questions_per_quiz,
					// coins_to_unlock, class, the lock flag, then the question count, which costs
					// a full parse of the items XML.
					Category category = new Category(XPP.getAttributeValue(null, "name"),
							XPP.getAttributeValue(null, "img"),
							XPP.getAttributeValue(null, "questions_per_quiz"),
							XPP.getAttributeValue(null, "coins_to_unlock"),
							XPP.getAttributeValue(null, "class"),
							is_locked,
							calculate_questions_count(XPP.getAttributeValue(null, "class")));

					categories_list.add(category);
				}

			}
			try {
				event = XPP.next();
			} catch (IOException e) {
				Toast.makeText(this, "Error i/o", Toast.LENGTH_LONG).show();
			} catch (XmlPullParserException e) {
				Toast.makeText(this, "Error parse xml", Toast.LENGTH_LONG).show();
			}
		}

		// The adapter is set only after parsing finishes, so the list appears all at once.
		Adapters adapters = new Adapters(this);
		recyclerView.setAdapter(adapters.categoriesAdapter(categories_list));
	}


	public void buy_coins() {
		// mRewardedVideoAd is only set once a load succeeds and is reset to null on failure and once
		// shown; while it is null the user gets a toast instead of an ad.
		if (mRewardedVideoAd != null) {
			// The reward callback runs only if the user earns the reward. It reads the stored
			// total, writes it back plus 20, then shows the new value; for example, 35 becomes 55.
			mRewardedVideoAd.show(this, rewardItem -> {
				Log.d("buy_coins", "The user earned the reward.");
				// Now, we have to add 20 coins to this user
				UnlocksAndCoinsDbConnection.SetTotalCoins(ActivityMain.this, UnlocksAndCoinsDbConnection.GetTotalCoins(ActivityMain.this)+20);
				// update text
				coins.setText(String.valueOf(UnlocksAndCoinsDbConnection.GetTotalCoins(ActivityMain.this)));
			});
			// A rewarded ad plays once, so the next request needs a new one.
			mRewardedVideoAd = null;
			// Starts loading the next ad straight away; until it loads, buy_coins shows the
			// not-ready toast.
			loadRewardedVideoAd();
		} else {
			Toast.makeText(ActivityMain.this, getResources().getString(R.string.reward_ad_not_ready), Toast.LENGTH_SHORT).show();
		}
	}

}
