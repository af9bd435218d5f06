/*
 * Shows the daily sign-in and points screen for the user saved as JSON under key "user" in the
 * "loginuser" preferences. onCreate loads that user, then initView binds the views, initJudge
 * compares today with the last sign-in date to disable the button or reset the streak, initData
 * builds the seven-step bar from the streak, and initbanner starts the image carousel. Each of the
 * last three reads the loaded user. signIn updates the shared user object, writes it back to
 * preferences, passes its fields to ConnectUtil.updateintegral, and returns the new point total to
 * the caller. The gift buttons only show a toast.
 */
package com.example.administrator.presentor.FragmentMine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.StepBean;
import com.example.administrator.presentor.bean.Users;
import com.example.administrator.presentor.library.BaseActivitySwipeBack;
import com.example.administrator.presentor.library.StepsView;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntegralActivity extends BaseActivitySwipeBack implements OnBannerListener{

    private StepsView mStepView;
    private Button button1,button2,button3,button4,button5,button6;
    private Button button7,button8,button9,button10;
    private Banner bannerintegral;
    private List<String> bannerImgeList,bannerTitleList;

    private Users user;
    private TextView textSignIn;
    private TextView signDays;
    private TextView textintegral;
    private TextView textJF;

    /**
     * Step models for the seven-day bar, filled once in initData; each StepBean gets a state (1
     * for days already in the streak, -1 for the rest) and its 1-based day number.
     */
    private ArrayList<StepBean> mStepBeans = new ArrayList<>();
    /**
     * Today and the stored last sign-in date both use this day-only pattern, so two times on the
     * same date format to the same string.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");//日期格式转换

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);

        // Stays null if parsing throws; Gson also yields null when no "user" string is stored.
        user = null;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("loginuser",MODE_PRIVATE);
            String jsonuser = sharedPreferences.getString("user",null);
            Gson gson = new Gson();
            user= gson.fromJson(jsonuser, Users.class);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The order matters: views must be bound before initJudge and initData write to them, and
        // initJudge may reset the streak to 0 before initData reads it.
        initView();
        initJudge();
        initData();
        initbanner();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView()
    {
        button1= findViewById(R.id.gift1_button);
        button2= findViewById(R.id.gift2_button);
        button3= findViewById(R.id.gift3_button);
        button4= findViewById(R.id.gift4_button);
        button5= findViewById(R.id.gift5_button);
        button6= findViewById(R.id.gift6_button);
        button7= findViewById(R.id.gift7_button);
        button8= findViewById(R.id.gift8_button);
        button9= findViewById(R.id.gift9_button);
        button10= findViewById(R.id.gift10_button);
        button1.setOnClickListener(new ButtonListener());
        button2.setOnClickListener(new ButtonListener());
        button3.setOnClickListener(new ButtonListener());
        button4.setOnClickListener(new ButtonListener());
        button5.setOnClickListener(new ButtonListener());
        button6.setOnClickListener(new ButtonListener());
        button7.setOnClickListener(new ButtonListener());
        button8.setOnClickListener(new ButtonListener());
        button9.setOnClickListener(new ButtonListener());
        button10.setOnClickListener(new ButtonListener());



        mStepView = findViewById(R.id.step_view);

        textSignIn = findViewById(R.id.sign_click);
        signDays = findViewById(R.id.days);

        textJF = findViewById(R.id.jf);
        textintegral = findViewById(R.id.integral);

        // Both gradient stops are colorPrimary, so the points label is painted in one solid color;
        // getColor(int) is why these methods require API 23.
        Shader shader = new LinearGradient(0,0,20,20,getColor(R.color.colorPrimary),getColor(R.color.colorPrimary), Shader.TileMode.CLAMP);
        textJF.getPaint().setShader(shader);

    }

    /*判断签到组件的状态*/
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initJudge()
    {
        // The day gap since the last sign-in picks the state: 0 means already signed in today, 1
        // leaves everything as is so the streak can continue, and 2 or more means a day was
        // missed.
        String nowtime=format.format(new Date(System.currentTimeMillis()));
        String lasttime=user.getLastsignin();
        long longres=HelperUtil.subDays(nowtime,lasttime);
        /*如果上次签到时间和当前时间是同一天，
          则签到组件变为不可点击，且为灰色；文字是已签到*/
        if (longres==0) {
            textSignIn.setClickable(false);
            textSignIn.setText("已签到");
            textSignIn.setBackgroundColor(getColor(R.color.lightgray));
        }
        /*如果当前时间和上次签到时间大于等于2，则上次已经中断，需要把连续签到天数清零*/
        else if(longres>=2){
            // Example: a last sign-in three days ago with a streak of 5 gives a gap of 3, so the
            // streak becomes 0 here and is saved locally and sent on before the labels show it.
            user.setSignindays(0);
            SharedPreferences sharedPreferences = getSharedPreferences("loginuser",MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();
            String jsonuser = gson.toJson(user);
            // clear() removes every key in the "loginuser" file, so only the rewritten user
            // remains; commit() writes synchronously before the network call.
            editor.clear();
            editor.putString("user",jsonuser);
            editor.commit();
            ConnectUtil.updateintegral(String.valueOf(user.getId()),String.valueOf(user.getLastsignin()),
                    String.valueOf(user.getIntegral()),String.valueOf(user.getSignindays()),"add",this);

        }
        // Runs in every branch, so the labels show the streak after any reset.
        signDays.setText(String.valueOf(user.getSignindays()));
        textintegral.setText(String.valueOf(user.getIntegral()));
    }

    /*按连续签到天数点亮7天中的步骤*/
    private void initData() {
        String nowtime=format.format(new Date(System.currentTimeMillis()));
        String lasttime=user.getLastsignin();
        long longres=HelperUtil.subDays(nowtime,lasttime);
        // Example: a streak of 3 lights days 1-3 and leaves days 4-7 pending.
        if(user.getSignindays()<7)
        {
            for(int i=0;i<user.getSignindays();i++)
                mStepBeans.add(new StepBean(1,i+1));
            for(int i=user.getSignindays();i<7;i++)
                mStepBeans.add(new StepBean(-1,i+1));
        }else if(longres==0){
            for (int i=0;i<7;i++)
                mStepBeans.add(new StepBean(1, i+1));
        }else {
            for (int i=0;i<6;i++)
                mStepBeans.add(new StepBean(1, i+1));
            mStepBeans.add(new StepBean(-1, 6+1));
        }
        mStepView.setStepNum(mStepBeans);
    }

    //获取我的返回键和按钮事件
    public void gobackmine(View view)
    {
        // Finishing without signing in sets no result, so MineFragment gets null data and keeps
        // its points text; if signIn ran first, its result still applies.
        finish();
    }

    //签到
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void signIn(View view){

        // The points earned equal the new streak day, capped at 7. A streak of 3 animates step
        // index 3 and adds 4 points, a streak of 6 adds 7, and 7 or more animates index 6 and adds
        // 7.
        int integral=user.getIntegral();
        // The streak itself keeps growing past 7; only the reward and the animation are capped.
        int days = user.getSignindays() + 1 ;
        //判断
        if(user.getSignindays() <= 6) {
            mStepView.startSignAnimation(user.getSignindays());
            integral += user.getSignindays() + 1;
        }
        else {
            mStepView.startSignAnimation(6);
            integral += 7;
        }
        user.setIntegral(integral);
        // Saved in the same date-only format that initJudge compares against, so reopening the
        // screen the same day gives a gap of 0 and disables the button.
        user.setLastsignin(format.format(new Date(System.currentTimeMillis())));
        user.setSignindays(days);

        // Only the extra matters to the caller: MineFragment's onActivityResult reads "integral"
        // for its request code 7777 and does not look at the result code.
        Intent intent=new Intent(this, MineFragment.class);
        intent.putExtra("integral", String.valueOf(user.getIntegral()));
        setResult(7777,intent);

        SharedPreferences sharedPreferences = getSharedPreferences("loginuser",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String jsonuser = gson.toJson(user);
        editor.clear();
        editor.putString("user",jsonuser);
        editor.commit();
        // The server call gets the same four fields as the local copy, all as strings.
        ConnectUtil.updateintegral(String.valueOf(user.getId()),String.valueOf(user.getLastsignin()),
                String.valueOf(user.getIntegral()),String.valueOf(user.getSignindays()),"add",this);

        textintegral.setText(String.valueOf(user.getIntegral()));
        signDays.setText(String.valueOf(user.getSignindays()));
        // Disabling the label blocks a second sign-in in this session; later sessions are blocked
        // by initJudge seeing a 0-day gap.
        textSignIn.setClickable(false);
        textSignIn.setText("已签到");
        textSignIn.setBackgroundColor(getColor(R.color.lightgray));

    }
     /**
      * The image URLs are the server_url string resource plus fixed paths. The list holds Strings,
      * which MyLoader relies on when it casts each path.
      */
     public void initbanner()
    {
        bannerintegral = findViewById(R.id.bannerintegral);
        //放图片地址的集合
        bannerImgeList = new ArrayList<>();
        bannerTitleList= new ArrayList<>();

        bannerImgeList.add(getString(R.string.server_url) + "/pic/bannerjf/005.jpg");
        bannerImgeList.add(getString(R.string.server_url) + "/pic/bannerjf/006.jpg");
        bannerImgeList.add(getString(R.string.server_url) + "/pic/bannerjf/007.jpg");
        bannerImgeList.add(getString(R.string.server_url) + "/pic/bannerjf/008.jpg");

        //设置banner样式
        bannerintegral.setBannerStyle(1);
        //设置图片加载器
        bannerintegral.setImageLoader(new MyLoader());
        //设置图片集合
        bannerintegral.setImages(bannerImgeList);
        //设置banner动画效果
        bannerintegral.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        bannerintegral.isAutoPlay(true);
        //设置轮播时间
        bannerintegral.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        bannerintegral.setIndicatorGravity(6)
                //设置点击事件
                .setOnBannerListener(this)
                //启动轮播图
                .start();
    }
    @Override
    public void OnBannerClick(int position) {
        // Clicks are only logged, with the position as the banner reports it.
        Log.i("Flash","你点了第"+position+"张轮播图");
    }
    public class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Loading with the application context ties the Glide request to the app's lifecycle,
            // not to this activity's.
            Glide.with(context.getApplicationContext()).load((String) path).into(imageView);
        }
    }

    /**
     * One listener class serves all ten gift buttons; initView gives each button its own instance.
     */
    private class ButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {

            // Every branch shows the same toast saying that redemption is not open yet; the cases
            // differ only in the button ID.
            switch(v.getId()) {

                case R.id.gift1_button:
                    Toast.makeText(IntegralActivity.this, "兑换功能暂未开启！", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.gift2_button:
                    Toast.makeText(IntegralActivity.this, "兑换功能暂未开启！", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.gift3_button:
                    Toast.makeText(IntegralActivity.this, "兑换功能暂未开启！", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.gift4_button:
                    Toast.makeText(IntegralActivity.this, "兑换功能暂未开启！", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.gift5_button:
                    Toast.makeText(IntegralActivity.this, "兑换功能暂未开启！", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.gift6_button:
                    Toast.makeText(IntegralActivity.this, "兑换功能暂未开启！", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.gift7_button:
                    Toast.makeText(IntegralActivity.this, "兑换功能暂未开启！", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.gift8_button:
                    Toast.makeText(IntegralActivity.this, "兑换功能暂未开启！", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.gift9_button:
                    Toast.makeText(IntegralActivity.this, "兑换功能暂未开启！", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.gift10_button:
                    Toast.makeText(IntegralActivity.this, "兑换功能暂未开启！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
