/*
 * Wraps a private preferences file holding the city list version and a one-way remind flag. One
 * editor is made in the constructor and shared by both setters, each of which writes
 * asynchronously through apply.
 */
package com.didi.map.sug.db;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("all")
public class SugPreferences {
	private static final String CITY_LIST_VERSION = "city_list_version";
	private static final String REC_END_VA_FIRSTREMIND = "REC_END_VA_FIRSTREMIND";
	private static final String PJ_NAME = "map_sug__config";
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;

	public SugPreferences(Context context) {
		mPref = context.getSharedPreferences(PJ_NAME, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
	}

	public int getCityListVersion() {
		if (mPref != null) {
			// -1 means no version was ever saved.
			return mPref.getInt(CITY_LIST_VERSION, -1);
		}
		return -1;
	}

	public boolean getRecEndVAFirstRemind() {
		if (mPref != null) {
			return mPref.getBoolean(REC_END_VA_FIRSTREMIND, false);
		}
		return false;
	}

	public void setCityListVersion(int version) {
		if (mEditor != null) {
			mEditor.putInt(CITY_LIST_VERSION, version);
			commit();
		}
	}

	/**
	 * Only ever sets the flag to true; nothing here clears it.
	 */
	public void setRecEndVAFirstRemind() {
		if (mEditor != null) {
			mEditor.putBoolean(REC_END_VA_FIRSTREMIND, true);
			commit();
		}
	}

	private void commit() {
		mEditor.apply();
	}

}
