/*
 * Shows the donation screen. closeLove finishes the activity, and donate only shows a short toast;
 * both take a View, the form used for click handlers named in a layout.
 */
package com.example.administrator.presentor.FragmentHome.First;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.administrator.presentor.R;

public class LoveDonateActivity extends AppCompatActivity {
    private Button opendonate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_donate);
        init();
    }

    public void closeLove(View view){    //close按钮的单击监听事件处理函数
        finish();
    }

    /**
     * Nothing is started or sent here; the only effect is the toast.
     */
    public void donate(View view){
        Toast.makeText(this,"捐赠活动即将开始！",Toast.LENGTH_SHORT).show();
    }

    private void init(){

    }

}
