/*
 * Home tab with a search bar that opens SearchActivity and a three-page ViewPager whose row of
 * title TextViews is kept in step. Swiping calls selectTitle through the page-change listener.
 * Tapping a title moves the pager, which fires the same listener, so both paths end in one
 * highlight update.
 */
package com.example.administrator.presentor.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.presentor.FragmentHome.Choiceness.FragmentChoiceness;
import com.example.administrator.presentor.FragmentHome.First.FragmentFirst;
import com.example.administrator.presentor.FragmentHome.Recommend.FragmentRecommend;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.Search.SearchActivity;

public class HomeFragment extends Fragment {
    private ViewPager viewPager;
    private TextView[] titles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.home_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });
        // Title order must match the pages: index 0 is First, 1 Choiceness and 2 Recommend.
        titles = new TextView[]{view.findViewById(R.id.home_tab_first),
                view.findViewById(R.id.home_tab_choiceness), view.findViewById(R.id.home_tab_recommend)};
        viewPager = view.findViewById(R.id.home_pager);
        // Uses the child fragment manager so the pages belong to this fragment and go away with
        // it.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1:
                        return new FragmentChoiceness();
                    case 2:
                        return new FragmentRecommend();
                    default:
                        // Position 0, and any index not listed above, gives the first page.
                        return new FragmentFirst();
                }
            }

            @Override
            public int getCount() {
                // The page count follows the number of titles, so adding a page needs both a title
                // view and a case in getItem.
                return titles.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTitle(position);
            }
        });
        for (int i = 0; i < titles.length; i++) {
            // A final copy of i for the listener, since the loop variable itself cannot be
            // captured.
            final int position = i;
            titles[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        // onPageSelected does not fire for the page shown at start, so the first title is
        // highlighted here.
        selectTitle(0);
        return view;
    }

    private void selectTitle(int position) {
        for (int i = 0; i < titles.length; i++) {
            // Only the title at position gets the primary color; all others get the grey.
            titles[i].setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.colorPrimary : R.color.c_999999));
        }
    }
}
