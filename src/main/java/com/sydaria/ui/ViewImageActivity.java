/*
 * Shows the paths from the "urls" extra in a ViewPager and keeps a "page/total" title in step
 * through the page-change listener. When the extras carry ViewType.Select, the top-right title
 * removes the current page from mPaths. The adapter reads mPaths directly and returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page from the shortened list. Removing the
 * last photo goes through onBackPressed, like the back key, so both exits set RESULT_OK before
 * finishing.
 */
package com.sydaria.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.photoselect.ViewType;
import com.sydaria.ui.base.BaseFishActivity;

import java.util.ArrayList;

/**
 * Full-screen preview of picked photos ("urls", from "index"). In Select mode the current photo
 * can be removed; leaving hands the remaining paths back as "select_photos_path".
 */
public class ViewImageActivity extends BaseFishActivity {

    private ViewPager mViewPager;
    /**
     * Single source for both the pager and the returned result; removals shrink it in place.
     */
    private ArrayList<String> mPaths = new ArrayList<>();

    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_view_image;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setSwipeBackEnable(false);
        mViewPager = (ViewPager) findViewById(R.id.vp_view_image);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        String[] urls = bundle.getStringArray("urls");
        if (urls != null) {
            for (String url : urls) {
                mPaths.add(url);
            }
        }
        // Compared by reference, which works because enum constants stay singletons, also after
        // serialization.
        if (bundle.getSerializable("ViewType") == ViewType.Select) {
            setDisplayMenu("删除");
            findViewById(R.id.fish_top_right_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCurrent();
                }
            });
        }
        mViewPager.setAdapter(new ImageAdapter());
        // Called after setAdapter so the index is checked against the filled list; ViewPager
        // clamps an out-of-range index into 0..count-1.
        mViewPager.setCurrentItem(bundle.getInt("index", 0));
        // The listener fires only when the page changes, so the title for the starting page is set
        // here.
        updateTitle();
    }

    private void updateTitle() {
        // Example: current index 2 of 5 paths shows "3/5"; an empty list shows a blank title.
        setTopTitle(mPaths.isEmpty() ? " " : (mViewPager.getCurrentItem() + 1) + "/" + mPaths.size());
    }

    private void removeCurrent() {
        if (mPaths.isEmpty()) {
            return;
        }
        // Removes by index, not by value, so a path listed twice loses only the copy on screen.
        mPaths.remove(mViewPager.getCurrentItem());
        // With POSITION_NONE every live page is rebuilt, and the pager clamps the current index to
        // the new count; removing the last of 3 photos at index 2 leaves index 1.
        mViewPager.getAdapter().notifyDataSetChanged();
        if (mPaths.isEmpty()) {
            // Removing the final photo closes the screen and returns an empty list.
            onBackPressed();
        } else {
            updateTitle();
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // The ArrayList goes in through the Serializable overload of putExtra.
        data.putExtra("select_photos_path", mPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    private final class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager drop and re-create each page on every data change, so pages stay
            // aligned with indices after a removal.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView view = new SimpleDraweeView(container.getContext());
            String path = mPaths.get(position);
            view.setImageURI(Uri.parse(path.contains("://") ? path : "file://" + path));
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
