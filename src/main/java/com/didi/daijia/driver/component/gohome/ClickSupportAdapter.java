/*
 * Gives RecyclerView adapters a shared click hook: a subclass calls attachClickListener while
 * binding, and a later click on that view passes the view and its bound position to the listener.
 */
package com.didi.daijia.driver.component.gohome;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ClickSupportAdapter<T extends RecyclerView.ViewHolder>
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface OnItemClickListener{

		void onItemClick(View view, int factPosition);

	}

	public OnItemClickListener itemClickListener;

	public void setItemClickListener(OnItemClickListener listener){
		itemClickListener = listener;
	}


	public void attachClickListener(final View view, final int position){

		// The listener is read when binding, not when clicked, so a listener set afterwards only
		// reaches views bound after that call.
		final OnItemClickListener listener = itemClickListener;

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null){
					listener.onItemClick(view, position);
				}
			}
		});

	}


}
