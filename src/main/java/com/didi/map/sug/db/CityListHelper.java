/*
 * Reads and writes the city index list through a content provider, first using SugDBHelper to make
 * sure the city_index table exists. Each public method opens a helper, drops and recreates the
 * table if sqlite_master lacks it, and closes the helper before touching the provider. Reads turn
 * each cursor row into a CityIndex synchronously. Writes delete the old rows and insert the new
 * ones on a new background thread. The column names here match the CREATE statement, which
 * SugDBHelper also runs.
 */
package com.didi.map.sug.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.didi.map.sug.business.data.CityIndex;

import java.util.ArrayList;
import java.util.List;

public class CityListHelper {
	private static Uri cityIndexUri = Uri.parse("content://com.didi.gf.driver/city_index");

	public static final String ID_STRING = "_id";
	public static final String CITY_ID = "cityid";
	public static final String GROUP_NAME = "groupName";
	public static final String CITY_NAME = "cityName";
	public static final String TAGS = "tags";

	/**
	 * The same column constants are read back in getAllCityList and written by
	 * getCityIndexContentValues, so renaming one changes all three.
	 */
	public static final String CREATE_TABLE_CITY_INDEX = "create table if not exists city_index("
			+ ID_STRING
			+ " integer primary key autoincrement,"
			+ CITY_ID
			+ " int default 0,"
			+ GROUP_NAME
			+ " text,"
			+ CITY_NAME
			+ " text,"
			+ TAGS + " text" + ");";

	private static CityListHelper mInstance ;
	private CityListHelper() {
	}

	public static synchronized CityListHelper getInstance() {
		if(mInstance==null) mInstance =new CityListHelper() ;
		return mInstance ;
	}


	public static List<CityIndex> getAllCityList (Context context) {
        SugDBHelper dbHelper = null;
        try {
	        // Constructing the helper opens the database, which also runs onCreate or onUpgrade
	        // when needed.
	        dbHelper = new SugDBHelper(context);
	        if (!dbHelper.isTableExists()) {
		        dbHelper.dropTable();
	            dbHelper.createTable();
	        }
        } catch (Exception e) {

            // A failure while checking or creating the table yields null, while a failed query
            // below yields an empty or partial list.
            return null;
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

		Cursor cursor = null;
		List<CityIndex> cityIndexList = new ArrayList<CityIndex>();
		try {
			// Null projection, selection and sort order: every column of every row, in whatever
			// order the provider returns.
			cursor = context.getContentResolver().query(cityIndexUri, null, null, null,
					null);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					 CityIndex index = new CityIndex();
					 index.cityID = cursor.getInt(cursor
										.getColumnIndex(CITY_ID));
					 index.cityName = cursor.getString(cursor
										.getColumnIndex(CITY_NAME));
					 index.groupName = cursor.getString(cursor
										.getColumnIndex(GROUP_NAME));
					 index.tags = cursor
										.getString(cursor.getColumnIndex(TAGS));
					cityIndexList.add(index);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return cityIndexList;
	}

	public static void insertCityIndex(final Context context,
			final ArrayList<CityIndex> cityList) {
        SugDBHelper dbHelper = null;
        try {
            dbHelper = new SugDBHelper(context);
            if (!dbHelper.isTableExists()) {
                dbHelper.dropTable();
                dbHelper.createTable();
            }
        } catch (Exception e) {
            return;
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
		// The method returns as soon as the thread starts, so callers reading right after may
		// still see the old or an empty table.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 删除旧列表
					context.getContentResolver().delete(cityIndexUri, null, null);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// 插入新列表
				final ArrayList<ContentProviderOperation> arrayList = new ArrayList<ContentProviderOperation>();
				for (CityIndex cityIndex : cityList) {
					ContentProviderOperation cpo = ContentProviderOperation
							.newInsert(cityIndexUri)
							.withValues(getCityIndexContentValues(cityIndex))
							.build();
					arrayList.add(cpo);
				}

				try {
					// All inserts go in one applyBatch call to the provider authority; an
					// exception is only logged.
					context.getContentResolver().applyBatch("com.didi.gf.driver",
							arrayList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private static ContentValues getCityIndexContentValues(
			CityIndex currentItem) {
		ContentValues cv = new ContentValues();
		cv.put(CITY_ID, currentItem.cityID);
		cv.put(CITY_NAME, currentItem.cityName);
		cv.put(GROUP_NAME, currentItem.groupName);
		cv.put(TAGS, currentItem.tags);
		return cv;
	}

}
