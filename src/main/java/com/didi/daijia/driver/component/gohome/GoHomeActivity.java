/*
 * Hosts GoHomeFragment in a blank layout. onCreate hands the launching intent's extras to the
 * fragment as its arguments and places it in fragment_container. The back key then finishes the
 * whole activity with RESULT_OK instead of popping the fragment.
 */
package com.didi.daijia.driver.component.gohome;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.log.DJLog;

public class GoHomeActivity extends Activity {

	public static final String TAG = "GoHomeActivity";

	/**
	 * Extra key names; onCreate copies the entire extras bundle to the fragment rather than
	 * reading single keys.
	 */
	public static final String EXTRA_POI_INPUT = "arg_poi_input";
	public static final String EXTRA_POI_RESULT = "arg_poi_result";
	public static final String EXTRA_TITLE = "arg_title";
	public static final String EXTRA_IS_NEW_GOHOME = "arg_is_new_gohome";

	@Override
	public void onBackPressed() {
		DJLog.logData(TAG,"[onBackPressed]");

		// 点击返回键，直接关闭
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blank);

		Fragment fragment = new GoHomeFragment();
		if (null != getIntent() && null != getIntent().getExtras()) {
			fragment.setArguments(getIntent().getExtras());
		}

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fragment_container , fragment
				,"goHomeFragment");
		// Because onBackPressed is overridden without calling super, the back key finishes the
		// activity instead of popping this entry.
		ft.addToBackStack("goHomeFragment");
		// Allows the transaction even after state has been saved, accepting that it may be lost
		// when state is restored.
		ft.commitAllowingStateLoss();

	}

}
