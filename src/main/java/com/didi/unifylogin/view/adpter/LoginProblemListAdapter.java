/*
 * RecyclerView adapter that shows each string of a problem list as one non-clickable text row,
 * reporting zero items when the list is null.
 */
package com.didi.unifylogin.view.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.one.unifylogin.login.R;

import java.util.List;

public class LoginProblemListAdapter extends RecyclerView.Adapter<LoginProblemListAdapter.ViewHolder> {


    private List<String> problemList;

    public LoginProblemListAdapter(List<String> lists) {
        // Keeps the caller's list object, so later edits to it show up on the next bind.
        problemList = lists;
    }


    @Override
    public int getItemCount() {
        return problemList == null ? 0 : problemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The bounds check skips binding when the list is null or shorter than the position,
        // leaving the row's earlier text.
        if (problemList != null && problemList.size() > i) {
            viewHolder.infoText.setText(problemList.get(i));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.login_unify_item_list_problem, viewGroup, false);
        view.setClickable(false);//不允许点击
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView infoText;

        public ViewHolder(View view) {
            super(view);
            // The text view is found by the tv_tag id inside the problem-row layout.
            infoText = (TextView) view.findViewById(R.id.tv_tag);
        }
    }
}
