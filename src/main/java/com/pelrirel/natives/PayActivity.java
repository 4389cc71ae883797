/*
 * Activity that reads the payposition int from its intent extras and requests that payment. It
 * finishes itself through PayFinishListener when the payment ends.
 */
package com.pelrirel.natives;

import android.app.Activity;
import android.os.Bundle;

import com.gamesdk.core.SdkManager;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
        SdkManager.getInstance().requestPay(this, b.getInt("payposition"), new PayFinishListener(this));
	}
}
