/*
 * Supplies grid cells for a list of custom faces, each showing the face's bitmap decoded from its
 * resource id with its name beneath. getView reuses a recycled cell when one is passed in, reading
 * the cached ImageView and TextView from its tag, and otherwise inflates a fresh layout. The list
 * is held by reference, so getCount and getItem reflect its contents at call time.
 */
package com.didi.beatles.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.module.IMCustemFace;

import java.util.List;

public class FaceGVAdapter extends BaseAdapter {

    private List<IMCustemFace> list;
    private Context mContext;

    public FaceGVAdapter(List<IMCustemFace> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    /**
     * Drops the Context reference; getView and getBitmap both read mContext, so call this only
     * once the grid asks for no more cells.
     */
    public void clear() {
        mContext = null;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler vh = null;
        if (convertView == null) {
            vh = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bts_face_image, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.face_img);
            vh.tv = (TextView) convertView.findViewById(R.id.face_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHodler) convertView.getTag();
        }

        Bitmap bt = getBitmap(position);

        vh.iv.setImageBitmap(bt);
        vh.tv.setText(list.get(position).name);
        return convertView;
    }

    private Bitmap getBitmap(int position) {
        Bitmap bt = null;
        try {
            // Decodes on every call with no cache; any exception leaves bt null, and the cell then
            // shows no image.
            bt = BitmapFactory.decodeResource(mContext.getResources(), list.get(position).resId);
        } catch (Exception e) {

        }
        return bt;
    }

    class ViewHodler {
        ImageView iv;
        TextView tv;
    }

}
