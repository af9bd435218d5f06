/*
 * Binds GiftsDetailActivity's annotated view fields for ButterKnife. The two-argument constructor
 * looks up each id under the source view and assigns the typed view to the matching field. The
 * one-argument form uses the activity window's decor view as that source. unbind sets every field
 * back to null and drops the target, so it can run only once per binding.
 */
package com.example.administrator.presentor.GiftsDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.library.GradationScrollView;
import com.example.administrator.presentor.library.ScrollViewContainer;
import com.youth.banner.Banner;

/**
 * Holds the activity until unbind; a null target marks the binding as already cleared.
 */
public class GiftsDetailActivity_ViewBinding implements Unbinder {
    private GiftsDetailActivity target;

    @UiThread
    public GiftsDetailActivity_ViewBinding(GiftsDetailActivity target) {
        // Searching from the decor view covers the whole content set by setContentView, so it must
        // run after the layout is inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GiftsDetailActivity_ViewBinding(GiftsDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the error message.
        target.likeSelect = Utils.findRequiredViewAsType(source, R.id.like_full, "field 'likeSelect'", ImageView.class);
        target.likeUnSelect = Utils.findRequiredViewAsType(source, R.id.like, "field 'likeUnSelect'", ImageView.class);
        target.collectUnSelect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collectUnSelect'", ImageView.class);
        target.collectSelect = Utils.findRequiredViewAsType(source, R.id.collect_full, "field 'collectSelect'", ImageView.class);
        target.goodstittle = Utils.findRequiredViewAsType(source, R.id.good_title, "field 'goodstittle'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'container'", ScrollViewContainer.class);
        target.rllTitle = Utils.findRequiredViewAsType(source, R.id.rll_good_detail, "field 'rllTitle'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", GradationScrollView.class);
        target.goods_banner = Utils.findRequiredViewAsType(source, R.id.goods_detail_banner, "field 'goods_banner'", Banner.class);
        target.top_offset = Utils.findRequiredViewAsType(source, R.id.ll_offset, "field 'top_offset'", LinearLayout.class);
        target.webViewShow = Utils.findRequiredViewAsType(source, R.id.web_good_detial_imgs, "field 'webViewShow'", WebView.class);
        target.textSource = Utils.findRequiredViewAsType(source, R.id.tv_good_detail_buy, "field 'textSource'", TextView.class);
        target.giftsname = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'giftsname'", TextView.class);
        target.giftsprice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'giftsprice'", TextView.class);
        target.giftslike = Utils.findRequiredViewAsType(source, R.id.likenumber, "field 'giftslike'", TextView.class);
        target.linearCollect = Utils.findRequiredViewAsType(source, R.id.ll_good_detail_collect, "field 'linearCollect'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftsDetailActivity target = this.target;
        // Clearing target first makes any second unbind fail here rather than silently nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.likeSelect = null;
        target.likeUnSelect = null;
        target.collectUnSelect = null;
        target.collectSelect = null;
        target.goodstittle = null;
        target.container = null;
        target.rllTitle = null;
        target.scrollView = null;
        target.goods_banner = null;
        target.top_offset = null;
        target.webViewShow = null;
        target.textSource = null;
        target.giftsname = null;
        target.giftsprice = null;
        target.giftslike = null;
        target.linearCollect = null;
    }
}
