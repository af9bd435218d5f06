/*
 * Shows a product page with a banner of five top images and a WebView listing four detail images,
 * all fetched from the URL in R.string.server_url, and fades in a title bar as the page scrolls.
 * onCreate binds the views and sizes the offset strip and the banner. It then calls initdata
 * before initBanner and initwebDetial, because both read the lists that initdata fills.
 * initListeners waits for the first layout pass to read the banner height and only then registers
 * this activity as the scroll listener, so onScrollChanged works with a measured height. A banner
 * tap opens DetailPictureActivity with the tapped image URL, and the shopping buttons only show a
 * toast.
 */
package com.example.administrator.presentor.FragmentHome.First;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.administrator.presentor.GiftsDetail.DetailPictureActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.library.BaseActivitySwipeBack;
import com.example.administrator.presentor.library.GradationScrollView;
import com.example.administrator.presentor.library.ScrollViewContainer;
import com.example.administrator.presentor.util.StatusBarUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SurpriseBoxActivity extends BaseActivitySwipeBack implements GradationScrollView.ScrollViewListener, OnBannerListener {
    /**
     * Five banner image URLs in display order; banner position n maps to index n.
     */
    private List<String> giftspic;
    /**
     * Four URLs rendered as img tags in the detail WebView.
     */
    private List<String> giftsdetailpic;
    /**
     * Banner height in pixels, read once after the first layout; it stays 0 until then.
     */
    private int height;
    @BindView(R.id.sv_container)
    ScrollViewContainer container;

    @BindView(R.id.good_title) TextView goodstittle;
    @BindView(R.id.rll_good_detail)
    RelativeLayout rllTitle;//顶部容器
    @BindView(R.id.goods_detail_banner)
    Banner goods_banner;

    @BindView(R.id.ll_offset)
    LinearLayout top_offset;
    @BindView(R.id.web_good_detial_imgs)
    WebView surprise;
    @BindView(R.id.surprise_scroll) GradationScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surprise_box);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this,top_offset);
        //设置偏移量
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) top_offset.getLayoutParams();
        // A negative top margin of a quarter of the status bar height pulls the strip up. A 96 px
        // status bar gives -24 px, and integer division turns 75 px into -18 px.
        layoutParams.setMargins(0, -StatusBarUtil.getStatusBarHeight(this)/4, 0, 0);
        top_offset.setLayoutParams(layoutParams);

        //获取必要相对信息
        LinearLayout.LayoutParams bannerlaParams = (LinearLayout.LayoutParams) goods_banner.getLayoutParams();
        // The banner takes two thirds of the display height in pixels: 1920 gives 1280, and
        // truncation turns 1000 into 666.
        bannerlaParams.height = getScreenHeight(SurpriseBoxActivity.this)*2/3;
        goods_banner.setLayoutParams(bannerlaParams);

        container = new ScrollViewContainer(getApplicationContext());

        initdata();
        initListeners();
        initBanner();
        initwebDetial();
    }

    public void initdata() {
        giftspic = new ArrayList<>();
        giftsdetailpic = new ArrayList<>();
        // Each URL is server_url plus a fixed path, so changing that string resource repoints
        // every image.
        giftspic.add(getString(R.string.server_url) + "/pic/surprise_top/top_1.jpg");
        giftspic.add(getString(R.string.server_url) + "/pic/surprise_top/top_2.jpg");
        giftspic.add(getString(R.string.server_url) + "/pic/surprise_top/top_3.jpg");
        giftspic.add(getString(R.string.server_url) + "/pic/surprise_top/top_4.jpg");
        giftspic.add(getString(R.string.server_url) + "/pic/surprise_top/top_5.jpg");
        giftsdetailpic.add(getString(R.string.server_url) + "/pic/surprise_bottom/bottom_1.jpg");
        giftsdetailpic.add(getString(R.string.server_url) + "/pic/surprise_bottom/bottom_2.jpg");
        giftsdetailpic.add(getString(R.string.server_url) + "/pic/surprise_bottom/bottom_3.jpg");
        giftsdetailpic.add(getString(R.string.server_url) + "/pic/surprise_bottom/bottom_4.jpg");

    }

    //商品详情图片
    private void initwebDetial() {

        //利用StringBuffer来拼接img标签
        StringBuffer sb = new StringBuffer("<p>");
        // Builds one paragraph of img tags; two URLs give <p><img src="..." /><img src="..."
        // /></p>.
        for (int i = 0; i < giftsdetailpic.size(); i++) {
            sb.append("<img src=\"" + giftsdetailpic.get(i) + "\" />");
        }
        sb.append("</p>");

        surprise.getSettings().setJavaScriptEnabled(true);
        // WebView网页加载图片
        surprise.getSettings().setBlockNetworkImage(false);
        surprise.getSettings().setAppCacheEnabled(true);

        surprise.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //不使用缓存，只从网络加载
        surprise.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置自适应屏幕，两者合用
        surprise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        surprise.getSettings().setLoadWithOverviewMode(true); //缩放至屏幕的大小
        surprise.getSettings().setUseWideViewPort(true);     //设置此属性，可任意比例缩放
        //设置滚动条样式
        surprise.setHorizontalScrollBarEnabled(false);
        surprise.setVerticalScrollBarEnabled(false);
        // A plain WebViewClient keeps any navigation inside this WebView instead of handing it to
        // another app.
        surprise.setWebViewClient(new WebViewClient());
        // With a null base URL there is nothing to resolve relative paths against, so each src
        // must already be absolute, which the server_url prefix provides. The center tag keeps the
        // images in the middle of the column.
        surprise.loadDataWithBaseURL(null, "<html><center>" + sb.toString() + "</html>", "text/html", "utf-8", null);

    }

    public void initBanner() {
        // 1 设置banner样式
        goods_banner.setBannerStyle(1);
        // 2 设置图片加载器
        goods_banner.setImageLoader(new MyLoader());
        // 3设置图片集合
        goods_banner.setImages(giftspic);
        goods_banner.setBannerAnimation(Transformer.Default);

        // With auto-play off, the banner changes page only when swiped.
        goods_banner.isAutoPlay(false);

        // start comes after every setter, so the banner renders with the images, loader and click
        // listener already in place.
        goods_banner.setIndicatorGravity(6).setOnBannerListener(this).start();

    }

    private void initListeners() {
        //获取banner的高度
        goods_banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rllTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取banner的高度
                height = goods_banner.getHeight();
                // Registering here rather than in onCreate means no scroll callback runs before
                // height is set.
                scrollView.setScrollViewListener(SurpriseBoxActivity.this);
            }
        });
    }

    /**
     * Public methods that take a single View have the signature a layout onClick attribute
     * requires; this one closes the page.
     */
    public void closeGiftDetail(View view) {
        finish();
    }

    public void chooseLike(View view) {
        // Like Collect, addToGiftList and gotoShopping, this only shows a short toast.
        Toast.makeText(SurpriseBoxActivity.this, "商品即将上架,敬请期待", Toast.LENGTH_SHORT).show();

    }


    public void Collect(View view) {
        Toast.makeText(SurpriseBoxActivity.this, "商品即将上架，敬请期待", Toast.LENGTH_SHORT).show();

    }

    public void addToGiftList(View view) {
        Toast.makeText(SurpriseBoxActivity.this, "商品即将上架，敬请期待", Toast.LENGTH_SHORT).show();

    }

    public void gotoShopping(View view) {
        Toast.makeText(SurpriseBoxActivity.this, "商品即将上架，敬请期待", Toast.LENGTH_SHORT).show();

    }


    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // heightPixels of the default display, in pixels.
        return outMetrics.heightPixels;
    }
    /**
     * Alpha ramps from 0 to 255 over the first quarter of the banner height. For a 1280 px banner
     * the ramp spans 320 px, and y = 160 gives scale 0.5 and alpha 127. Past the ramp the
     * background and the title text are opaque.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        //滚动渐变
        if (y <= 0) {
            //设置标题的背景颜色
            rllTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            //设置标题字体文字的颜色
            goodstittle.setTextColor(Color.argb(0, 255, 255, 255));
        } else if (y > 0 && y <= height/4) {
            // height/4 is integer division, so a 1282 px banner ramps over 320 px. A banner under
            // 4 px makes the divisor 0, but then no positive y reaches this branch, so this line
            // never divides by zero.
            float scale = (float) y / (height/4);
            float alpha = (255 * scale);
            // 这里使用了ARGB，透明度alpha，和rgb颜色值
            goodstittle.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            rllTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            // Any y past the ramp pins both colors fully opaque.
            rllTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
            goodstittle.setTextColor(Color.argb(255, 1, 24, 28));
        }

    }

    @Override
    public void OnBannerClick(int position) {
        Intent intent = new Intent(SurpriseBoxActivity.this, DetailPictureActivity.class);
        // position indexes giftspic directly, so the banner's positions must run 0 to 4 in list
        // order.
        intent.putExtra("big_picture", giftspic.get(position));
        startActivity(intent);
    }


    /**
     * 自定义加载器
     */
    public class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is cast to String because setImages received giftspic, a list of Strings. The
            // application context keeps the load independent of this activity's lifecycle.
            Glide.with(context.getApplicationContext()).load((String) path).into(imageView);

        }

    }
}
