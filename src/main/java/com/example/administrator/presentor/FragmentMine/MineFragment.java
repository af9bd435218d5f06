/*
 * Builds the profile tab: it loads the logged-in user from the "loginuser" preferences, fills in
 * the name, points and avatar, and wires each menu row to its screen. The profile, points and
 * settings screens are started for a result, so onActivityResult can refresh the avatar, name or
 * points from the returned extras. The reminder row needs both calendar permissions. When they are
 * held it opens RemindActivity; otherwise a dialog explains why, then asks for the missing ones
 * with code 3211, and onRequestPermissionsResult reports any denial in a toast.
 */
package com.example.administrator.presentor.FragmentMine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.presentor.FragmentMine.MindHistory.MindHistoryActivity;
import com.example.administrator.presentor.FragmentMine.MineCollection.ColltectionActivity;
import com.example.administrator.presentor.FragmentMine.MineHistory.HistoryActivity;
import com.example.administrator.presentor.FragmentMine.Remind.RemindActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Users;
import com.example.administrator.presentor.library.CircleImageView;
import com.example.administrator.presentor.util.HelperUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends Fragment
{
    private Users user;
    /*申请日历访问权限*/
    private static String[] per = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    /**
     * Matches the fragment's permission request to its result callback; results with any other
     * code are not handled there.
     */
    private int permissionsRequestCode=3211;
    private View view;
    private CircleImageView headimage;
    private ImageView headBack;
    private TextView username;
    private TextView userintegral;
    private Context mContext;
    private LinearLayout remind,personal,integral,history,collection,setting,lover,mindhistory;
    private RelativeLayout ll_top ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        mContext= getContext();

        // Stays null if parsing throws; Gson also yields null when no "user" string is stored.
        user=null;
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("loginuser",Context.MODE_PRIVATE);
            String jsonuser = sharedPreferences.getString("user",null);
            Gson gson = new Gson();
            user= gson.fromJson(jsonuser, Users.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        // init must run first, because the other two methods use the views it looks up.
        init();
        initonClick();
        initview();

        return view;
    }
    public void init()
    {
        headBack = view.findViewById(R.id.iv_bg);
        // Draws the background image at 40% opacity.
        headBack.setAlpha(0.4f);

        lover=view.findViewById(R.id.lover);
        mindhistory=view.findViewById(R.id.gotomindhistory);
        personal=view.findViewById(R.id.gotopersonal);
        integral=view.findViewById(R.id.gotointegral);
        history=view.findViewById(R.id.gotohistory);
        collection=view.findViewById(R.id.gotocollection);
        setting=view.findViewById(R.id.gotosetting);
        remind=view.findViewById(R.id.gotoremind);

        ll_top = view.findViewById(R.id.ll_top);
        username = view.findViewById(R.id.username);
        userintegral = view.findViewById(R.id.integral);

        headimage= view.findViewById(R.id.my_header_image);
    }

    /*设置用户名、用户积分、头像*/
    public void initview()
    {
        username.setText(user.getUsername());
        userintegral.setText(String.valueOf(user.getIntegral()));
        // Only a non-empty stored string is decoded; otherwise the layout's default avatar stays.
        if(user.getHeadimage()!= null && !("".equals(user.getHeadimage())))
            headimage.setImageBitmap(HelperUtil.stringToBitmap(user.getHeadimage()));
    }
    public void initonClick()
    {
        //点击个人信息
        personal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(mContext, UserDetailActivity.class);
                // Request code 555 is shared with the header click, so both paths get the same
                // refresh in onActivityResult.
                startActivityForResult(intent,555);
            }
        });
        //点击用户头像
        ll_top.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(mContext, UserDetailActivity.class);
                startActivityForResult(intent,555);
            }
        });
        //点击我的积分
        integral.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(mContext, IntegralActivity.class);
                // 7777 matches the branch in onActivityResult that reads the "integral" extra set
                // by IntegralActivity.signIn.
                startActivityForResult(intent,7777);
            }
        });
        //点击历史足迹
        history.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(mContext, HistoryActivity.class);
                startActivity(intent);
            }
        });
        //点击我的收藏
        collection.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(mContext, ColltectionActivity.class);
                startActivity(intent);
            }
        });
        //点击设置
        setting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(mContext, SettingActivity.class);
                // putExtra with this object needs Users to be Serializable or Parcelable; request
                // code 222 has no branch in onActivityResult.
                intent.putExtra("user",user);
                startActivityForResult(intent,222);
            }
        });
        //点击送礼提醒
        remind.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With both permissions held the screen opens, and initPermission below finds
                // nothing missing, so no dialog shows. With one missing, only the dialog appears,
                // and after granting the user must tap again.
                if(hasPermissions(mContext,per))
                {
                    Intent intent=new Intent(mContext, RemindActivity.class);
                    startActivity(intent);
                }
               initPermission(per,"日历权限不可用","由于送礼提醒需要获取日历相关权限；"
                        +"否则，您将无法正常使用送礼提醒功能！");
            }
        });
        //点击爱心公益
        lover.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(mContext,"爱心公益系统即将上线",Toast.LENGTH_SHORT).show();

            }
        });
        //点击心理测试历史
        mindhistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(mContext, MindHistoryActivity.class);
                startActivity(intent);
            }
        });
    }
    /*判断权限集合
    @param permissions
    @return true-表示权限已开启
    */
    public static boolean hasPermissions(Context context,String[] permissions) {

        // Returns false at the first denied permission; an empty array gives true.
        for (String permission : permissions) {
            if (lacksPermission(context,permission)) {
                return false;
            }
        }
        return true;
    }

    /*判断是否缺少权限*/
    private static boolean lacksPermission(Context context,String permission) {
        // checkSelfPermission returns either granted or denied, so this is true exactly when the
        // permission is not granted.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;

    }

    /*系统权限管理页面*/
    public void initPermission(String[] need_permissions,String title,String tip) {
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Collects only the permissions not yet granted, so after a partial grant the request
            // covers only the rest.
            List<String> permissionlist = new ArrayList();
            for (int i = 0; i < need_permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(mContext, need_permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    permissionlist.add(need_permissions[i]);
                }
            }
            //为空，表示都已授权
            if (!permissionlist.isEmpty()) {
                showDialogTipUserRequestPermission(permissionlist,title,tip);
            }
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showDialogTipUserRequestPermission(final List<String> permissionlist,String title,String tip) {

        // Not cancelable, so the dialog closes only through one of its two buttons; the positive
        // one starts the system request for the collected list.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(tip)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startRequestPermission(permissionlist);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //什么都不处理，取消直接关闭
                    }
                }).setCancelable(false).show();

        //下面这些设置都需要在alertDialog.show()方法之后设置
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getColor(R.color.complete));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mContext.getColor(R.color.c_999999));
    }

    //    开始提交请求权限
    private void startRequestPermission(List<String> permission) {
        // Skips requestPermissions when there is nothing to ask for.
        if (!permission.isEmpty()) {
            String[] needpermissions = permission.toArray(new String[permission.size()]);
            // Using the fragment's own requestPermissions sends the outcome to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(needpermissions, permissionsRequestCode);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows a toast for the first denied permission and stops, so each request gives at most
        // one toast; a full grant does nothing.
        if (requestCode == permissionsRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果有权限没有被允许
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(mContext, permissions[i] + "权限获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code and a non-null intent are checked; the result code is ignored.
        if(requestCode==555&&data!=null)
        {
            // head_image comes in the same string form that initview decodes with
            // HelperUtil.stringToBitmap.
            String str=data.getStringExtra("head_image");
            headimage.setImageBitmap(HelperUtil.stringToBitmap(str));
            String name=data.getStringExtra("username");
            username.setText(name);
        }
        else if(requestCode==7777&&data!=null){
            // Shows the points string exactly as IntegralActivity put it in the extra.
            userintegral.setText(data.getStringExtra("integral"));
        }
    }
}
