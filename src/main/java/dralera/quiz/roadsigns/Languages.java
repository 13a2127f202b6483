/*
 * Presents a language picker. Two TextSwitchers animate in the labels ENGLISH and РУССКИЙ half a
 * second after each resume, and the button handlers English and Russian set the chosen locale and
 * then open ActivityMain. onCreate gives both switchers animations and view factories and starts
 * the Mobile Ads SDK. onResume loads an interstitial into the public static field
 * mInterstitialAd_start; this class itself never shows it.
 */
package dralera.quiz.roadsigns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;

public class Languages extends Activity {
	TextSwitcher eng;
	TextSwitcher rus;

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
		setContentView(R.layout.languages);

		eng  = (TextSwitcher) findViewById(R.id.eng);
		rus = (TextSwitcher) findViewById(R.id.rus);

		eng.setInAnimation(this, R.anim.in);
		eng.setOutAnimation(this, R.anim.out);
		rus.setInAnimation(this, R.anim.in);
		rus.setOutAnimation(this, R.anim.out);

		// The initialization status is ignored; the callback body is empty.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		// A TextSwitcher needs its factory before setText, because it builds its two child
		// TextViews from it; both switchers use identical styling.
		eng.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				TextView t = new TextView(Languages.this);
				t.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT));
				t.setTextSize(17);
				t.setEllipsize(TextUtils.TruncateAt.END);
				t.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
				t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				t.setTextColor(Color.parseColor("#4e4e4e"));

				return t;
			}
		});
		rus.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				TextView t = new TextView(Languages.this);
				t.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT));
				t.setTextSize(17);
				t.setEllipsize(TextUtils.TruncateAt.END);
				t.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
				t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				t.setTextColor(Color.parseColor("#4e4e4e"));
				return t;
			}
		});


	}

	@Override
	protected void onResume() {

		AdRequest adRequest = new AdRequest.Builder().build();

		// Runs on every resume, so each return to this screen starts a new load that replaces the
		// stored ad when it arrives; a failure sets the field to null.
		InterstitialAd.load(this,getResources().getString(R.string.first_large_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				mInterstitialAd_start = interstitialAd;
				Log.i("mInterstitialAd_start", "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				Log.i("mInterstitialAd_start", adError.getMessage());
				mInterstitialAd_start = null;
			}
		});

		Handler handler = new Handler();
		// Setting the text 500 ms after resume lets the in and out animations play once the screen
		// is showing.
		handler.postDelayed(new Runnable() {
			public void run() {



				eng.setText( "ENGLISH");
						rus.setText( "РУССКИЙ");
			}
		}, 500);



		super.onResume();
	}


	/**
	 * Sets both the JVM default locale and the base resources' locale to English before starting
	 * ActivityMain, so screens created afterwards resolve English strings; this activity stays
	 * beneath it.
	 */
	public void English(View v) {
		Locale locale = new Locale("en");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;

		Intent i = new Intent();
		getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
		i.setClass(this, ActivityMain.class);
		startActivityForResult(i, 0);

	}

	/**
	 * Same steps as English, using the ru locale.
	 */
	public void Russian(View v) {

		Intent i = new Intent();
		Locale locale = new Locale("ru");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
		i.setClass(this, ActivityMain.class);
		startActivityForResult(i, 0);

	}


	public static InterstitialAd mInterstitialAd_start;
}
