/*
 * Shows the signed-in user's phone number, read back from the JSON that the login screen stored
 * under "user" in the "loginuser" preferences. Logging out clears that file and returns result
 * code 222 to the caller. Each of the remaining handlers only shows a toast.
 */
package com.example.administrator.presentor.FragmentMine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Users;
import com.google.gson.Gson;

public class SettingActivity extends AppCompatActivity {
   private TextView phone;
   private Users user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        user=null;
        // A missing key gives null, which Gson turns into a null user; malformed JSON throws and
        // is caught, so user also stays null.
        try{
            SharedPreferences mSP=getBaseContext().getSharedPreferences("loginuser", MODE_PRIVATE);
            String users=mSP.getString("user", null);
            Gson gson =new Gson();
            user=gson.fromJson(users,Users.class);
        }catch (Exception e){
             e.printStackTrace();
        }
        // init must run before initview, because initview writes into the phone view that init
        // looks up.
        init();
        initview();
    }
    public void init(){
        phone=findViewById(R.id.phonenumber);
    }
    public void initview(){
     // With no stored user, the phone field keeps its layout text.
     if(user!=null){
         phone.setText(user.getTelnumber());
     }
    }
    public void closeSetting(View v){
        this.finish();
    }
    /**
     * Clears every stored login entry synchronously, then finishes with result code 222 so the
     * caller can tell a logout apart from a plain close.
     */
    public void Logout(View v){
        SharedPreferences mSP=getApplicationContext().getSharedPreferences("loginuser", MODE_PRIVATE);
        SharedPreferences.Editor editor=mSP.edit();
        editor.clear();
        editor.commit();
        Intent intent=new Intent(this, FragmentMainActivity.class);
        setResult(222,intent);
        finish();

    }
    public void changepwd(View v){
        Toast.makeText(this,"暂未开通该功能！",Toast.LENGTH_SHORT).show();
    }
    public void  changephone(View v){
        Toast.makeText(this,"暂未开通该功能！",Toast.LENGTH_SHORT).show();
    }
    public void  scanner(View v){
        Toast.makeText(this,"暂未开通该功能！",Toast.LENGTH_SHORT).show();
    }
    public void  clearCache(View v){
        Toast.makeText(this,"暂未开通该功能！",Toast.LENGTH_SHORT).show();
    }
    public void  questionback(View v){
        Toast.makeText(this,"暂未开通该功能！",Toast.LENGTH_SHORT).show();
    }
    public void  cooperation(View v){
        Toast.makeText(this,"暂未开通该功能！",Toast.LENGTH_SHORT).show();
    }
    public void  xinyi(View v){
        Toast.makeText(this,"客服电话:000-0000-0000",Toast.LENGTH_SHORT).show();
    }
    public void  checkNew(View v){
        Toast.makeText(this,"已是最新版本！",Toast.LENGTH_SHORT).show();
    }

}
