/*
 * Connects FragmentChoiceness to its layout in ButterKnife's Unbinder form: the constructor finds
 * the grid, refresh layout and scroll view by id in the given view and stores them in the
 * fragment's fields. unbind sets those fields back to null.
 */
package com.example.administrator.presentor.FragmentHome.Choiceness;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.library.GridViewForScrollView;
import com.example.administrator.presentor.library.VerticalSwipeRefreshLayout;

public class FragmentChoiceness_ViewBinding implements Unbinder {
  private FragmentChoiceness target;

  @UiThread
  public FragmentChoiceness_ViewBinding(FragmentChoiceness target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and it
    // names the quoted field in that error.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.choice_gridview, "field 'gridView'", GridViewForScrollView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.choice_fresh, "field 'swipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.choice_scroll, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentChoiceness target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
  }
}
