/*
 * Builds a pager adapter over the URL list that makes an ImageView for each page and removes it
 * when the pager drops that page; the class extends raw BaseActivity, so it has no presenter.
 */
package com.university.link.app.acty;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.university.common.base.BaseActivity;
import com.university.link.R;

import java.util.ArrayList;

/**
 * The images of a post full-screen, swiped through, from extras "imgs" and "position".
 */
public class PhotoBrowserActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_browser;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ArrayList<String> imgs = getIntent().getStringArrayListExtra("imgs");
        // A missing extra gives an empty list, so getCount returns 0 and the pager shows nothing.
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        final ArrayList<String> urls = imgs;
        ViewPager pager = findViewById(R.id.vp_photo);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views are not reused: each page gets a fresh ImageView and its own Glide load.
                ImageView imageView = new ImageView(PhotoBrowserActivity.this);
                Glide.with(PhotoBrowserActivity.this).load(urls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter; ViewPager clamps the index, so position 5 with three images opens
        // the last one.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
