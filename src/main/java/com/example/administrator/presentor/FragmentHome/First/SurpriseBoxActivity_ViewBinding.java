/*
 * Binds the view fields of SurpriseBoxActivity by looking up each id under a root view and casting
 * the result, and clears them again in unbind. The constructors fill the target's fields. unbind
 * nulls those fields and the target reference, so it may run only once per binding.
 */
package com.example.administrator.presentor.FragmentHome.First;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.library.GradationScrollView;
import com.example.administrator.presentor.library.ScrollViewContainer;
import com.youth.banner.Banner;

public class SurpriseBoxActivity_ViewBinding implements Unbinder {
  private SurpriseBoxActivity target;

  @UiThread
  public SurpriseBoxActivity_ViewBinding(SurpriseBoxActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurpriseBoxActivity_ViewBinding(SurpriseBoxActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.goodstittle = Utils.findRequiredViewAsType(source, R.id.good_title, "field 'goodstittle'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'container'", ScrollViewContainer.class);
    target.rllTitle = Utils.findRequiredViewAsType(source, R.id.rll_good_detail, "field 'rllTitle'", RelativeLayout.class);
    target.goods_banner = Utils.findRequiredViewAsType(source, R.id.goods_detail_banner, "field 'goods_banner'", Banner.class);
    target.top_offset = Utils.findRequiredViewAsType(source, R.id.ll_offset, "field 'top_offset'", LinearLayout.class);
    target.surprise = Utils.findRequiredViewAsType(source, R.id.web_good_detial_imgs, "field 'surprise'", WebView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.surprise_scroll, "field 'scrollView'", GradationScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurpriseBoxActivity target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view, in the same set the constructor filled.
    target.goodstittle = null;
    target.container = null;
    target.rllTitle = null;
    target.goods_banner = null;
    target.top_offset = null;
    target.surprise = null;
    target.scrollView = null;
  }
}
