/*
 * Supplies ListView rows for campuses, each with a cover image loaded through Glide, the campus
 * name and a post count. setData swaps the backing list and refreshes the ListView. The class also
 * implements View.OnClickListener: onClick parses a clicked view's string tag into a position and
 * forwards it to the registered OnItemClickListener.
 */
package com.university.link.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.university.link.R;
import com.university.link.app.bean.SchoolBean;

import java.util.List;

public class SchoolRecleViewAdatper extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<SchoolBean.CampusBean> campusBeanList;
    public SchoolRecleViewAdatper(Context context, List<SchoolBean.CampusBean> campusBeanList) {
        this.mContext = context;
        this.campusBeanList = campusBeanList;
    }

    @Override
    public int getCount() {
        return campusBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if(view==null){
            viewHolder=new ViewHolder();
           view= LayoutInflater.from(mContext).inflate(R.layout.adapter_area_school_recycle,null,false);
           viewHolder.schoolNameTextView=(TextView) view.findViewById(R.id.tv_school_name);
           viewHolder.schoolImageView=(ImageView)view.findViewById(R.id.iv_school_icon);
           viewHolder.schoolPostNumTextView=(TextView)view.findViewById(R.id.tv_school_post_num);
           viewHolder.contentLinearLayout=(LinearLayout)view.findViewById(R.id.ll_content);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)view.getTag();
        }
        final SchoolBean.CampusBean campusBean=campusBeanList.get(position);
        // For a null entry the bean's fields are not read, and the row keeps whatever it last
        // showed.
        if(campusBean!=null){
            if(!TextUtils.isEmpty(campusBean.getCover_url())){
                // Glide request options are built on every bind: a RoundedCorners transform of 30,
                // a 300 by 300 override size, and circleCrop. Glide then loads the cover URL with
                // these options into the row's image view.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30))
                        .override(300,300).circleCrop();
                Glide.with(mContext).load(campusBean.getCover_url()).apply(options).into(viewHolder.schoolImageView);
            }
            if(!TextUtils.isEmpty(campusBean.getCampus_name())){
                viewHolder.schoolNameTextView.setText(campusBean.getCampus_name());
            }
            // The post count is shown as the raw string from the bean, and only when it is
            // non-empty.
            if(!TextUtils.isEmpty(campusBean.getPost_num())){
                viewHolder.schoolPostNumTextView.setText(campusBean.getPost_num());
            }
        }
        return view;
    }
    /**
     * Null until setOnItemClickListener is called, and onClick does nothing while it is null.
     */
    private OnItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag has to be a String holding a decimal int, e.g. "2" gives position 2. Any
            // other tag makes the cast or the parse throw.
            mOnItemClickListener.onClick(view, Integer.parseInt((String) view.getTag()));
        }
    }

    public void setData(List<SchoolBean.CampusBean> list){
        // Replaces the list by reference and asks the ListView to redraw with it.
        this.campusBeanList=list;
        notifyDataSetChanged();
    }

    static class ViewHolder{
        private TextView schoolNameTextView;
        private ImageView schoolImageView;
        private TextView  schoolPostNumTextView;
        private LinearLayout contentLinearLayout;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
