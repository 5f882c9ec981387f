/*
 * Supplies ListView rows that each show one campus name from a list of RegisterSchoolBean, kept by
 * reference from the constructor. getItem returns the bean at a position, so item-click code can
 * read the chosen campus straight from the adapter. Rows reuse a ViewHolder kept in the view tag.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.university.link.R;
import com.university.link.app.bean.RegisterSchoolBean;

import java.util.List;

public class SchoolListAdapter extends BaseAdapter {
    private List<RegisterSchoolBean> campusBeanList;

    private Context mContext;
    public SchoolListAdapter(Context context, List<RegisterSchoolBean> campusBeanList) {
        this.mContext = context;
        this.campusBeanList = campusBeanList;
    }

    @Override
    public int getCount() {
        return campusBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the RegisterSchoolBean itself, unlike getItemId, which returns only the
        // position.
        return campusBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if(view==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(mContext).inflate(R.layout.adapter_school,null,false);
            viewHolder.schoolNameTextView=(TextView) view.findViewById(R.id.tv_school_name);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)view.getTag();
        }
        final RegisterSchoolBean campusBean = campusBeanList.get(position);
        // The name is written only when it is non-empty. An empty name leaves whatever text the
        // reused row already shows.
        if(!TextUtils.isEmpty(campusBean.getCampus_name())){
            viewHolder.schoolNameTextView.setText(campusBean.getCampus_name());
        }
        return view;
    }

    static class ViewHolder{
        TextView schoolNameTextView;
    }
}
