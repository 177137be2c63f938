/*
 * Serves a fixed list of prebuilt views to a ViewPager. A view is added to the container when its
 * page is created and removed when the page is destroyed, and the view itself is the page key.
 * Titles come from a string array resource by position.
 */
package com.branoro.ai.aircondition.activities.gdpr.ariston.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.climate.carrier.R;

import java.util.List;

/**
 * The GDPR notice's pages, one view per language; the tab strip takes its labels from the page
 * titles, in the order of the notice's texts.
 */
public class AristonAdapter extends PagerAdapter {
    private final List<View> mViews;
    private final String[] mTitles;

    public AristonAdapter(Context context, List<View> views) {
        mViews = views;
        // Titles and views are matched by index only; nothing checks that the two lengths agree.
        mTitles = context.getResources().getStringArray(R.array.ariston_gdpr_languages);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same view object comes back each time its page is recreated, so it keeps its state;
        // destroyItem must have removed it first, since a view with a parent can't be added again.
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages beyond the title array get a null title.
        return position < mTitles.length ? mTitles[position] : null;
    }
}
