/*
 * Wires and clears FragmentRecommend's three ButterKnife view fields. The constructor looks up
 * each id in the source view, and unbind sets those fields and its own target reference back to
 * null.
 */
package com.example.administrator.presentor.FragmentHome.Recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.library.GridViewForScrollView;
import com.example.administrator.presentor.library.VerticalSwipeRefreshLayout;

public class FragmentRecommend_ViewBinding implements Unbinder {
  private FragmentRecommend target;

  @UiThread
  public FragmentRecommend_ViewBinding(FragmentRecommend target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name labels that error.
    target.gridview = Utils.findRequiredViewAsType(source, R.id.recommend_gridview, "field 'gridview'", GridViewForScrollView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.recommend_fresh, "field 'swipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.recommend_scroll, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRecommend target = this.target;
    // A second unbind throws, so unbind must be called once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
  }
}
