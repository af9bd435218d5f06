/*
 * Shows one gift passed as a serialized Gift in the "singlegoods" extra: a picture banner, a
 * WebView of detail pictures, name, price and score, and like and collect toggles for the user
 * stored as JSON in the "loginuser" preferences. onCreate binds views, loads the user and records
 * the gift in watch history. It then runs initdata, which parses the gift's picture JSON into
 * giftspic and giftsdetailpic before initBanner and initwebDetial read those lists. Likes go
 * through a rating dialog and ConnectUtil.getLike. Collects go through ConnectUtil.CollectRequest,
 * and the user's comma-separated collection string is rewritten into preferences. Scrolling fades
 * in the title bar over the first quarter of the banner height, which is measured once after
 * layout.
 */
package com.example.administrator.presentor.GiftsDetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.administrator.presentor.FragmentMine.MineCollection.ColltectionActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.bean.Users;
import com.example.administrator.presentor.library.GradationScrollView;
import com.example.administrator.presentor.library.ScrollViewContainer;
import com.example.administrator.presentor.util.CallbackLike;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;
import com.example.administrator.presentor.util.StatusBarUtil;
import com.example.administrator.presentor.util.watchHistoryUtil;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the scroll listener for the title fade and as the banner click listener that opens the
 * full-size picture.
 */
public class GiftsDetailActivity extends AppCompatActivity implements GradationScrollView.ScrollViewListener,OnBannerListener{
    private int width;
    /**
     * Banner height in pixels, set in onGlobalLayout; it is 0 until the first layout pass.
     */
    private int height;
    @BindView(R.id.like_full)
    ImageView likeSelect;
    @BindView(R.id.like)
    ImageView likeUnSelect;
    @BindView(R.id.collect)
    ImageView collectUnSelect;
    @BindView(R.id.collect_full)
    ImageView collectSelect;
    @BindView(R.id.tv_good_detail_buy)
    TextView textSource;
    @BindView(R.id.ll_good_detail_collect)
    LinearLayout linearCollect;
    @BindView(R.id.good_title)
    TextView goodstittle;
    @BindView(R.id.sv_container)
    ScrollViewContainer container;
    @BindView(R.id.rll_good_detail)
    RelativeLayout rllTitle;
    @BindView(R.id.scrollview)
    GradationScrollView scrollView;
    @BindView(R.id.goods_detail_banner)
    Banner goods_banner;
    @BindView(R.id.ll_offset)
    LinearLayout top_offset;
    @BindView(R.id.web_good_detial_imgs)
    WebView webViewShow;
    @BindView(R.id.goods_name)
    TextView giftsname;
    @BindView(R.id.goods_price)
    TextView giftsprice;
    @BindView(R.id.likenumber)
    TextView giftslike;

    /**
     * Assigned once in onCreate and dereferenced by nearly every other method, so a missing extra
     * fails on first use.
     */
    private  Gift gifts;
    /**
     * Null when nobody is logged in or the stored JSON can't be parsed; null blocks liking,
     * collecting and adding to the gift list.
     */
    private Users user;
    /**
     * Banner image URLs filled by initdata; empty if the picture JSON fails to parse.
     */
    private List<String> giftspic;
    /**
     * Detail image URLs for the WebView; this list also stays empty when the banner JSON fails,
     * because both are parsed in one try block.
     */
    private List<String> giftsdetailpic;
    /**
     * Rating chosen in the last confirmed like dialog; it is sent to the server and added to the
     * displayed score.
     */
    private float likenumber;
    /**
     * Becomes true after a like is confirmed on this screen; only initdata sets it back to false,
     * so a second like is refused until the activity is recreated.
     */
    private boolean likeflag;
    /**
     * Read at tap time by gotoShopping to choose between the installed app's detail activity and a
     * plain VIEW intent.
     */
    private  boolean istaobao;
    private  boolean ishua;
    private  float x1,x2,y1,y2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifts_detail);
        Intent intent=getIntent();
        gifts= (Gift) intent.getSerializableExtra("singlegoods");//已被序列化序列
        // Must follow setContentView and come before any bound field is touched.
        ButterKnife.bind(this);
        user=null;
        try {
            SharedPreferences loginuser = this.getSharedPreferences("loginuser",MODE_PRIVATE);
            // With no stored user the JSON is null and user stays null; a parse failure is caught
            // and also leaves user null.
            String userjson=loginuser.getString("user",null);
            Gson gson=new Gson();
            user=gson.fromJson(userjson,Users.class);
        }catch (Exception e ){
            e.printStackTrace();
        }
        // init must run before insert.
        watchHistoryUtil.init(this);
        watchHistoryUtil.insert(gifts);
        //沉浸窗口
        StatusBarUtil.setTranslucentForImageView(GiftsDetailActivity.this,top_offset);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) top_offset.getLayoutParams();
        // Pulls the offset view up by a quarter of the status-bar height; for example, a 96px bar
        // gives a margin of -24.
        layoutParams.setMargins(0,0-StatusBarUtil.getStatusBarHeight(this)/4,0,0);
        top_offset.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) goods_banner.getLayoutParams();
        // Multiplies before dividing so integer math keeps precision; a 1920px screen gives a
        // 1280px banner.
        layoutParams1.height=getScreenHeight(this)*2/3;
        goods_banner.setLayoutParams(layoutParams1);
        container=new ScrollViewContainer(getApplicationContext());
        // initdata must come first because initBanner and initwebDetial read the lists it fills.
        initdata();
        initListeners();
        initBanner();
        initwebDetial();
        //判断是否安装了淘宝
        istaobao=HelperUtil.checkPackage("com.taobao.taobao",this);
        ishua=HelperUtil.checkPackage("com.hua.order",this);
    }

    /**
     * Builds one centered HTML paragraph with an img tag for each detail URL, HTML-encoding each
     * URL so a quote can't end the src attribute. For example, ["a.jpg"] becomes
     * <html><center><p><img src="a.jpg" /></p></html>, and an empty list gives an empty paragraph.
     * The base URL is null, so only absolute image URLs resolve.
     */
    private  void  initwebDetial(){
        StringBuffer sbBody = new StringBuffer("<p>");
        for(int i =0;i<giftsdetailpic.size();i++){
            sbBody.append("<img src=\""+TextUtils.htmlEncode(giftsdetailpic.get(i))+"\" />");
        }
        sbBody.append("</p>");
        WebSettings webSettings = webViewShow.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewShow.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //适应屏幕
        webViewShow.getSettings().setLoadWithOverviewMode(true);
        webViewShow.getSettings().setUseWideViewPort(true);
        webViewShow.setHorizontalScrollBarEnabled(false);
        webViewShow.setVerticalScrollBarEnabled(false);
        webViewShow.setWebViewClient(new WebViewClient());
        final String htmlTail = "</html>";
        webViewShow.loadDataWithBaseURL(null,"<html><center>"+sbBody.toString()+htmlTail, "text/html","utf-8", null);
    }

    /**
     * Expects picurl shaped as {"pics":[{"pic":url},...]} and detail_pic as
     * {"detail_pics":[{"detail_pic":url},...]}. Any parse error stops both loops but keeps the
     * URLs already added, then the text and toggle setup below still runs.
     */
    public void  initdata(){
        giftspic=new ArrayList<>();
        giftsdetailpic=new ArrayList<>();
        try {
            String picurl=gifts.getPicurl();
            JSONObject jsonObject = new JSONObject(picurl);
            JSONArray jsonArray = (JSONArray) jsonObject.get("pics");
            for (int i = 0; i < jsonArray.length(); i++) {
                String pic = jsonArray.getJSONObject(i).getString("pic");
                giftspic.add(pic);
            }
            String detail_pic=gifts.getDetail_pic();
            JSONObject jsonObjectd = new JSONObject(detail_pic);
            JSONArray jsonArrayd = (JSONArray) jsonObjectd.get("detail_pics");
            for (int i = 0; i < jsonArrayd.length(); i++) {
                String pic = jsonArrayd.getJSONObject(i).getString("detail_pic");
                giftsdetailpic.add(pic);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        likeflag=false;
        textSource.setText("去"+gifts.getGiftsource()+"购买");
        // The score is truncated for display, so 4.7 shows as 4.
        giftslike.setText(String.valueOf((int)gifts.getScore()));
        giftsprice.setText(String.valueOf(gifts.getPrice()));
        giftsname.setText(gifts.getName());
        if(user == null){
            likeUnSelect.setVisibility(View.VISIBLE);
            likeSelect.setVisibility(View.GONE);
        }
        else{
            String like=gifts.getLike();
            // The like value is a JSON array of objects whose "user" string is compared with the
            // user's id. If no entry matches, neither view's visibility is set here, so the
            // layout's initial state stands.
            if("".equals(like)||like==null){
                likeUnSelect.setVisibility(View.VISIBLE);
                likeSelect.setVisibility(View.GONE);
            }else {
                try {
                    JSONArray jsonArray=new JSONArray(like);
                    outer:for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        String userid=jsonObject.getString("user");
                        if(userid.equals(String.valueOf(user.getId()))){
                            likeUnSelect.setVisibility(View.GONE);
                            likeSelect.setVisibility(View.VISIBLE);
                            break outer;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if(user==null){
            collectUnSelect.setVisibility(View.VISIBLE);
            collectSelect.setVisibility(View.GONE);
        }
        else {
            // Membership is an exact match on comma-separated ids, so gift 12 does not match a
            // stored "123".
            String[] araryco=user.getCollection().split(",");
            List<String> listco= Arrays.asList(araryco);
            List<String> lists=new ArrayList<>(listco);
            if(lists.contains(String.valueOf(gifts.getId()))){
                collectUnSelect.setVisibility(View.GONE);
                collectSelect.setVisibility(View.VISIBLE);
            }
            else{
                collectUnSelect.setVisibility(View.VISIBLE);
                collectSelect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * MyLoader loads each giftspic URL with Glide. Autoplay is off, so pictures change only by
     * swipe.
     */
    public void  initBanner(){
        goods_banner.setBannerStyle(1);
        goods_banner.setImageLoader(new MyLoader());
        goods_banner.setImages(giftspic);
        //设置banner动画效果
        goods_banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        goods_banner.isAutoPlay(false);
        //设置指示器位置（当banner模式中有指示器时）
        goods_banner.setIndicatorGravity(6)
        //banner设置方法全部调用完毕时最后调用
                .setOnBannerListener(this)
                .start();
    }

    private void initListeners() {
        // Defers reading the banner height until layout has measured it, and only then attaches
        // the scroll listener so the fade uses the real height.
        ViewTreeObserver vto= goods_banner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rllTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = goods_banner.getHeight();
                scrollView.setScrollViewListener(GiftsDetailActivity.this);
            }
        });
        linearCollect.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false when logged out leaves the long press unconsumed; a logged-in
                // user goes to the collection list.
                if(user==null){
                    return false;
                }
                else{
                    Intent intent=new Intent(GiftsDetailActivity.this,ColltectionActivity.class);
                    startActivity(intent);
                    return true;
                }
            }
        });
    }

    /**
     * Refuses a repeat like when this screen already liked (likeflag), whatever the like list
     * holds, or when the server's like list contains the user; otherwise an unparsable list falls
     * through to the dialog.
     */
    public void chooseLike(View view) {
        if(user == null){
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
            return;
        }
        String like=gifts.getLike();
        // With an empty or null like list and likeflag false, neither refusal fires and control
        // falls through to likeDialog.
        if("".equals(like)||like==null||likeflag){
            if (likeflag){
                Toast.makeText(this,"您已经点过赞了",Toast.LENGTH_SHORT).show();
                return;
            }
        }else {
            try {
                JSONArray jsonArray=new JSONArray(like);
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    String userid=jsonObject.getString("user");
                    if (likeflag||userid.equals(String.valueOf(user.getId()))){
                        Toast.makeText(this,"您已经点过赞了",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        likeDialog();
    }

    /**
     * Toggles this gift in the user's collection: it sends "del" or "add", flips the icons and
     * shows a toast right away without waiting for the response. It then writes the rebuilt list
     * back into the stored user. For example, "3,7" plus gift 9 becomes "3,7,9", and removing 7
     * gives "3,9". An empty collection string splits into one empty entry, so adding 9 yields
     * ",9".
     */
    public void Collect(View view) {
        if(user == null){
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            String[] araryco=user.getCollection().split(",");
            List<String> listco= Arrays.asList(araryco);
            // The copy is needed because Arrays.asList returns a fixed-size list, where add or
            // remove would throw UnsupportedOperationException.
            List<String> list=new ArrayList<>(listco);
            if(list.contains(String.valueOf(gifts.getId()))){
                ConnectUtil.CollectRequest(String.valueOf(user.getId()),String.valueOf(gifts.getId()),
                        "del", this);
                list.remove(String.valueOf(gifts.getId()));
                collectSelect.setVisibility(View.GONE);
                collectUnSelect.setVisibility(View.VISIBLE);
                Toast.makeText(this,"取消收藏",Toast.LENGTH_SHORT).show();
            }
            else {
                ConnectUtil.CollectRequest(String.valueOf(user.getId()),String.valueOf(gifts.getId()),
                        "add", this);
                list.add(String.valueOf(gifts.getId()));
                collectSelect.setVisibility(View.VISIBLE);
                collectUnSelect.setVisibility(View.GONE);
                Toast.makeText(this,"收藏成功",Toast.LENGTH_SHORT).show();
            }
            StringBuffer stringBuffer=new StringBuffer();
            // Joins the ids with commas, placing a separator before every element except the
            // first.
            for (int i=0;i<list.size();i++) {
                if(i==0)
                stringBuffer.append(list.get(i));
                else
                {
                    stringBuffer.append(",");
                    stringBuffer.append(list.get(i));
                }
            }
            //更新数据
            SharedPreferences.Editor editor=getSharedPreferences("loginuser",MODE_PRIVATE).edit();
            Gson gson=new Gson();
            user.setCollection(stringBuffer.toString());
            String userjson= gson.toJson(user);
            // clear() drops every key in "loginuser" before the user is written back; commit()
            // writes synchronously.
            editor.clear();
            editor.putString("user",userjson);
            editor.commit();
        }
    }

    /**
     * Shows a rating dialog. Confirming sets likeflag, sends the rating with the gift and user
     * ids, and updates the score text and like icon at once, whatever status the callback later
     * reports. Only status 1 produces the success toast. The shown score is the truncated sum, so
     * 4.5 plus a rating of 3.0 displays 7.
     */
    public void likeDialog(){
        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        View dialogView=View.inflate(this,R.layout.dialog_like,null);
        // Zero spacing lets the custom layout fill the dialog frame.
        dialog.setView(dialogView,0,0,0,0);
        final RatingBar ratingBar=dialogView.findViewById(R.id.ratingBar);
        ImageButton like_close=dialogView.findViewById(R.id.like_close);
        Button like_confirm =dialogView.findViewById(R.id.likeconfirm);
        like_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likenumber=ratingBar.getRating();
                likeflag=true;
                ConnectUtil.getLike(new CallbackLike() {
                    @Override
                    public void likenumber(int like, int status) {
                        if(1==status){
                            Toast.makeText(GiftsDetailActivity.this,"点赞成功",Toast.LENGTH_SHORT).show();
                        }
                    }
                },String.valueOf(gifts.getId()),String.valueOf(user.getId()),String.valueOf(likenumber),GiftsDetailActivity.this);
                dialog.dismiss();
                giftslike.setText(String.valueOf((int)(gifts.getScore()+likenumber)));
                likeUnSelect.setVisibility(View.GONE);
                likeSelect.setVisibility(View.VISIBLE);
            }
        });
        like_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the default display's height in pixels as reported by DisplayMetrics.
     */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    /**
     * Title bar fades in over the first quarter of the banner height, e.g. height 1280 gives
     * 320px; at y = 160, scale 0.5 gives alpha 127. Beyond that the background and the text are
     * opaque.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {
            rllTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            goodstittle.setTextColor(Color.argb(0, 255, 255, 255));
        } else if (y > 0 && y <= height/4) {
            // height/4 uses integer division, so a 1002px banner gives 250 and the scale reaches
            // 1.0 at y = 250.
            float scale = (float) y /(height/4);
            float alpha = (255 * scale);
            goodstittle.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            rllTitle.setBackgroundColor(Color.argb((int) alpha, 255,255, 255));
        } else {
            rllTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
            goodstittle.setTextColor(Color.argb(255, 1, 24, 28));
        }
    }

    public void closeGiftDetail(View view){
        finish();
    }

    /**
     * Chooses by exact match on the gift's source string, and any other source does nothing. One
     * source opens the gift URL with a plain VIEW intent. Two others open the installed app's
     * detail activity when the checked package was found, and otherwise fall back to a plain VIEW
     * intent.
     */
    public void gotoShopping(View view){
        if(gifts.getGiftsource().equals("花礼网"))
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(gifts.getGifturl());
            intent.setData(content_url);
            startActivity(intent);
        }
        else if(gifts.getGiftsource().equals("淘宝")||gifts.getGiftsource().equals("天猫")){
            if(istaobao) {
                String detailUrl = gifts.getGifturl();
                Intent intent = new Intent();
                intent.setAction("Android.intent.action.VIEW");
                Uri uri = Uri.parse(detailUrl);
                intent.setData(uri);
                // Targets one activity by class name; startActivity throws
                // ActivityNotFoundException if that component is absent, which the istaobao check
                // is meant to prevent.
                intent.setClassName("com.taobao.taobao","com.taobao.tao.detail.activity.DetailActivity");
                startActivity(intent);
            }else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(gifts.getGifturl());
                intent.setData(content_url);
                startActivity(intent);
            }
        }
    }

    public void addToGiftList(View view){
        if(user == null){
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends a "giftadd" request and shows the toast immediately without checking the result.
        ConnectUtil.CollectRequest(String.valueOf(user.getId()),String.valueOf(gifts.getId()),
                "giftadd", this);
        Toast.makeText(this,"小礼在礼单中等你",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnBannerClick(int position) {
        Intent intent = new Intent(this,DetailPictureActivity.class);
        // position indexes giftspic, the same list given to the banner; the URL travels as the
        // "big_picture" extra that DetailPictureActivity loads.
        intent.putExtra("big_picture",giftspic.get(position));
        startActivity(intent);
    }

    public class MyLoader extends ImageLoader{
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The path is cast to String because the banner's images are giftspic URLs. The
            // application context ties the Glide request to the app rather than to this activity.
            Glide.with(context.getApplicationContext()).load((String)path).into(imageView);
        }
    }
}
