package com.bradetra.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bradetra.android.R;

public class SplashScreen extends BaseActivity {

	protected static final int SPLASH_DURATION = 2500;

	private Handler handler;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		startSplashThread();
	}

	/**
	 * Schedules the switch from the splash screen to the login screen.
	 */
	private void startSplashThread() {		

		handler = new Handler();

		// Delay for {@code SPLASH_DURATION} milliseconds

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				finish();
				Intent explicitIntent = new Intent(SplashScreen.this,
						LoginActivity.class);
				startActivity(explicitIntent);

			}
		}, SPLASH_DURATION);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving before the delay ends opens no login screen.
		handler.removeCallbacksAndMessages(null);
	}

}
