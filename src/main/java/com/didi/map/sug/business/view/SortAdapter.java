/*
 * Backs a city list in which cities sit under letter headers, and maps each letter to the first
 * row of its group for a fast-scroll index. The constructor and updateListView build letterLocMap
 * in one pass over the list. getView asks getSectionForPosition for a row's first group character,
 * and shows the header only when getPositionForSection returns that same row. The bounds check in
 * getItem lets every lookup treat out-of-range rows and a null list as missing items.
 */
package com.didi.map.sug.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.map.sug.R;
import com.didi.map.sug.business.data.CityIndex;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<CityIndex> mCitylists = null;

	private Context mContext;
	/**
	 * 记录字母和字母第一次出现的位置
	 */
	private SparseIntArray letterLocMap=new SparseIntArray();

	public SortAdapter(Context mContext, List<CityIndex> list) {
		this.mContext = mContext;
		mCitylists = list;
		initLetterLocMap(list);
	}


	/**
	 * For group names A, A, B the loop records 'A' at 0 and 'B' at 2; a letter that comes back
	 * after another letter is overwritten with its later start.
	 */
	private void initLetterLocMap(List<CityIndex> list) {
		if(list==null) {
			return ;
		}

		for(int i=0;i<list.size();i++){
			if (isLetterLoction(i)){
				CityIndex city=getItem(i);
				if(city!=null&&!TextUtils.isEmpty(city.groupName)){
					letterLocMap.put(city.groupName.charAt(0), i);
				}
			}
		}

	}

	/**
	 * Row 0 always starts a group; any other row starts one only when both it and the row above
	 * have a non-empty groupName with different first characters.
	 */
	private boolean isLetterLoction(int i) {
		if(i==0){
			return true;
		}

		CityIndex currentCity=getItem(i);
		CityIndex preCity=getItem(i-1);

		if(currentCity==null||preCity==null
				||TextUtils.isEmpty(currentCity.groupName)
				||TextUtils.isEmpty(preCity.groupName)){
			return false;
		}

		char currentFirst=currentCity.groupName.charAt(0);
		char preFirst=preCity.groupName.charAt(0);

		return currentFirst!=preFirst;

	}

	@Override
	public int getCount() {
		if(mCitylists==null) {
			return 0 ;
		}
		return this.mCitylists.size();
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	/**
	 * 取letter最左边的那条数据位置
	 */
	@Override
	public int getPositionForSection(int selectIndex) {
		if(letterLocMap==null) {
			return -1 ;
		}
		return letterLocMap.get(selectIndex,-1);
	}
	/**
	 * 根据ListView的当前位置获取分类的首字母的ASCII码
	 */
	@Override
	public int getSectionForPosition(int position) {
		CityIndex city=getItem(position);
		if(city!=null&&!TextUtils.isEmpty(city.groupName)){
			// The char widens to its code, e.g. 'B' gives 66; 0 stands for a row without a group
			// name.
			return city.groupName.charAt(0);
		}
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sug_city_item, null);
			viewHolder.cityName = (TextView)convertView.findViewById(R.id.cityName);
			viewHolder.cityLetter = (TextView)convertView.findViewById(R.id.city_letter);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CityIndex model = getItem(position);
		if(model==null){
			return convertView ;

		}
		//根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		//如果当前位置等于该分类首字母的Char的位置 ，则认为此位置为字母的开始位置
		if(position == getPositionForSection(section)){
			// With groups A, A, B, row 1 gets section 65, which maps to row 0, so its header is
			// hidden; row 2 maps to itself and shows B.
			viewHolder.cityLetter.setVisibility(View.VISIBLE);
			viewHolder.cityLetter.setText(model.groupName);
		}else{
			viewHolder.cityLetter.setVisibility(View.GONE);
		}


		viewHolder.cityName.setText(model.cityName);
		return convertView;
	}


	public final static class ViewHolder {
		/**
		 * 首字母
		 */
		TextView cityLetter;
		/**
		 * city名字
		 */
		TextView cityName;
	}



	/**
	 * The letter map is cleared and rebuilt here, so letters absent from the new list have no
	 * position.
	 */
	public void updateListView(List<CityIndex> list){
		this.mCitylists = list;
		letterLocMap.clear();
		initLetterLocMap(mCitylists);
		// Called after the map is rebuilt, so redrawn rows compare against the new group starts.
		notifyDataSetChanged();
	}

	@Override
	public CityIndex getItem(int position) {
		if(mCitylists != null && position >= 0 && position < mCitylists.size()) {
			return mCitylists.get(position);
		}
		return null ;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

}
