/*
 * Serves a fixed list of prebuilt views to a ViewPager. Each page's key object is the list's view
 * itself, which is added to the container when the page is created and removed when it is
 * destroyed. The list's order sets the page order and its size sets the page count.
 */
package com.example.administrator.presentor.KeyWordsMatch;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 使用一个集合来存储各个页卡View
 */
public class KWPageAdapter extends PagerAdapter {
    private List<View> mListViews;

    public KWPageAdapter(List<View> listViews) {
        this.mListViews = listViews;//构造方法，参数是页卡集合
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));//删除页卡
    }


    @Override
    //这个方法用来实例化页卡
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mListViews.get(position), 0);//添加页卡
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return mListViews.size();//返回页卡的数量
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the same view it added as the
        // page's key.
        return view == object;
    }
}
