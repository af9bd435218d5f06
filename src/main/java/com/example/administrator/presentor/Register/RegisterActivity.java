/*
 * Runs a phone-number sign-up screen. Four text watchers set one flag per field and enable the
 * send-code and register buttons. Sending a code starts a 60-second thread that posts ticks to
 * myHandler. startRegist checks the passwords and code length before submitting the code to
 * SMSSDK. The SDK's results are forwarded to myHandler as message 0, and a verified code triggers
 * the registration request through ConnectUtil. A returned user is saved to SharedPreferences as
 * JSON and handed back to the caller with setResult. onDestroy unregisters the SDK callback and
 * interrupts the countdown, which reads and writes the shared countdown field.
 */
package com.example.administrator.presentor.Register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Users;
import com.example.administrator.presentor.util.CallbackLR;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    //输入框
    private EditText phone;
    private EditText scode;
    private EditText firstpw;
    private EditText secondpw;

    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must use this same
     * instance.
     */
    EventHandler eventHandler;

    //按钮
    private Button getScode;
    private Button registButton;
    /**
     * Tapping it just finishes this screen and returns to whatever started it.
     */
    private TextView texthave;

    //获取的电话号码和密码
    private String strphone;
    /**
     * Written by startRegist and read later when the SDK reports a verified code, so the request
     * uses the values from the last submit.
     */
    private String strsecondpws;
    private String strfirstpws;

    //判断注册信息是否完整
    private boolean isphone;
    /**
     * Each flag is set by its own field's watcher. The register button is clickable only when all
     * four are true.
     */
    private boolean isscode;
    private boolean isfirstpw;
    private boolean issecondpw;

    // The running 60-second countdown, if any.
    private Thread countdown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initview();
        initEditListen();
        /**
         * 短信验证码回调，转发给myHandler处理
         */
        eventHandler = new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Message 0 carries one SDK result. The event is in arg1, the result code in arg2
                // and the payload in obj, and case 0 of myHandler unpacks them.
                Message msg = myHandler.obtainMessage(0);
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                myHandler.sendMessage(msg);
            }
        };
        // 注册回调监听接口
        SMSSDK.registerEventHandler(eventHandler);
    }


    public void initview(){
        // All flags start false, which matches both buttons starting unclickable below.
        isfirstpw=isscode=issecondpw=isphone = false;

        phone = findViewById(R.id.registphone);
        scode  = findViewById(R.id.scode);
        firstpw = findViewById(R.id.firstpassword);
        secondpw = findViewById(R.id.secondpassword);
        registButton = findViewById(R.id.registbutton);
        texthave = findViewById(R.id.texthave);
        texthave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getScode = findViewById(R.id.getscode);
        // Both buttons stay disabled until the watchers find valid input.
        getScode.setClickable(false);
        registButton.setClickable(false);
    }

    public void sendMassage(View view) {
        strphone = String.valueOf(phone.getText());
        //获取短信验证码
        //参数1：国家区号
        //参数2：电话号码
        SMSSDK.getVerificationCode("86",strphone);

        // Disabled at once, before the first tick arrives, so a second tap cannot start a second
        // countdown thread.
        getScode.setClickable(false);
        getScode.setBackground(getDrawable(R.drawable.logingray));


        // Posts message 1 each second with the seconds left, counting 60, 59 … 1, then posts
        // message 2 about 60 seconds after the start.
        countdown = new Thread(){
            public void run() {
                for(int i=0;i<60;i++){
                    Message smsg = myHandler.obtainMessage(1);
                    smsg.arg1 = (60-i);
                    myHandler.sendMessage(smsg);
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Interrupted when the screen is destroyed: the countdown ends here.
                        return;
                    }
                }
                myHandler.sendEmptyMessage(2);
            }
        };
        countdown.start();
    }

    public void startRegist(View view){
        // The fields are read again at tap time, so strphone may differ from the number the code
        // was sent to if the user edited it.
        strphone = String.valueOf(phone.getText());
        String actualscode = String.valueOf(scode.getText());
        strfirstpws = String.valueOf(firstpw.getText());
        strsecondpws = String.valueOf(secondpw.getText());
        //判断密码长度
        if(strfirstpws.length()<6||strfirstpws.length()>16){
            Toast.makeText(this,"密码长度应在6-16位之间", Toast.LENGTH_SHORT).show();
        }
        else if(!strfirstpws.equals(strsecondpws)) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
        }
        else if(actualscode==null||actualscode.length()!=4){
            // The code must be exactly 4 characters, so "123" or "12345" is rejected before
            // anything is sent. The SDK's verdict comes back through eventHandler as
            // EVENT_SUBMIT_VERIFICATION_CODE.
            Toast.makeText(this,"验证码长度不正确", Toast.LENGTH_SHORT).show();
        }
        else{
            //提交验证码进行验证
            SMSSDK.submitVerificationCode("86", strphone, String.valueOf(scode.getText()));
        }
    }



    //EditText输入监听
    public void initEditListen(){
        //EditText--phone
        TextWatcher phonewatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  }
            @Override
            public void afterTextChanged(Editable s) {
                //只要phone里面的电话号码是符合的且输入长度大于0，则获取验证码的这个button变为可点击。
                if(HelperUtil.isPhoneNumberValid(s.toString())&&s.toString().length()>0){
                    isphone = true;
                    // While the countdown runs, the button stays disabled until it ends.
                    if(countdown==null||!countdown.isAlive()){
                        getScode.setClickable(true);
                        getScode.setBackground(getDrawable(R.drawable.loginpurple));
                    }
                }else{
                    // An invalid number disables the button even while the countdown runs. Case 2
                    // of myHandler re-checks the number when the countdown ends.
                    getScode.setClickable(false);
                    isphone = false;
                    getScode.setBackground(getDrawable(R.drawable.logingray));
                }
                //只有当四个都是true的时候，才能点击注册。
                if(isphone&&isfirstpw&&isscode&&issecondpw){
                    registButton.setClickable(true);
                    registButton.setBackground(getDrawable(R.drawable.loginpurple));
                }else{
                    registButton.setClickable(false);
                    registButton.setBackground(getDrawable(R.drawable.logingray));
                }
            }
        };
        phone.addTextChangedListener(phonewatcher);


        TextWatcher actualscodewatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  }
            @Override
            public void afterTextChanged(Editable s) {
                // This watcher only checks that the field is non-empty; startRegist enforces the
                // 4-character length.
                if(s.toString().length()>0) {
                    isscode = true;
                }else{
                    isscode = false;
                }
                if(isphone&&isfirstpw&&isscode&&issecondpw){
                    registButton.setClickable(true);
                    registButton.setBackground(getDrawable(R.drawable.loginpurple));
                }else{
                    registButton.setClickable(false);
                    registButton.setBackground(getDrawable(R.drawable.logingray));
                }
            }
        };
        scode.addTextChangedListener(actualscodewatcher);

        TextWatcher firstpwwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  }
            @Override
            public void afterTextChanged(Editable s) {
                // The password watchers only check for non-empty text. The 6–16 length and the
                // match are checked in startRegist.
                if(s.toString().length()>0) {
                    isfirstpw = true;
                }else{
                    isfirstpw = false;
                }
                if(isphone&&isfirstpw&&isscode&&issecondpw){
                    registButton.setClickable(true);
                    registButton.setBackground(getDrawable(R.drawable.loginpurple));
                }else{
                    registButton.setClickable(false);
                    registButton.setBackground(getDrawable(R.drawable.logingray));
                }
            }
        };
        firstpw.addTextChangedListener(firstpwwatcher);

        TextWatcher secondpwwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  }
            @Override
            public void afterTextChanged(Editable s) {
                // Same non-empty rule as the first password field; equality with it is not checked
                // here.
                if(s.toString().length()>0) {
                    issecondpw = true;
                }else{
                    issecondpw = false;
                }
                if(isphone&&isfirstpw&&isscode&&issecondpw){
                    registButton.setClickable(true);
                    registButton.setBackground(getDrawable(R.drawable.loginpurple));
                }else{
                    registButton.setClickable(false);
                    registButton.setBackground(getDrawable(R.drawable.logingray));
                }
            }
        };
        secondpw.addTextChangedListener(secondpwwatcher);
    }

    //点击空白区域隐藏输入法键盘
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so a drag does not hide the keyboard
        // repeatedly.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            HelperUtil.hideKeyboard(ev, v, this);//调用方法判断是否需要隐藏键盘
        }
        return super.dispatchTouchEvent(ev);//必不可少，否则所有的组件都不会有TouchEvent了
    }

    /**
     * Message codes: 0 is an SMS SDK result, 1 is a countdown tick and 2 is the end of the
     * countdown. handleMessage runs on the thread whose looper the handler was created with.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                //短信验证码回调结果
                case 0:
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // Any result other than RESULT_COMPLETE goes to the error branch, whatever the
                    // event was.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        // 发送验证码请求成功
                        if(event==SMSSDK.EVENT_GET_VERIFICATION_CODE){
                            Toast.makeText(RegisterActivity.this,"发送验证码成功",Toast.LENGTH_SHORT).show();
                        }
                        else if(event==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                            // Registers the phone and password that startRegist checked and
                            // submitted, whatever the fields hold now.
                            CallbackLR lr = new CallbackLR() {
                                @Override
                                public void success(String result) {
                                    Log.i("Flashregist","注册注册");
                                    // Only the exact string "success" counts as registered. Any
                                    // other reply is reported as an existing user.
                                    if(result.equals("success"))
                                        Toast.makeText(RegisterActivity.this,"注册成功",Toast.LENGTH_SHORT).show();
                                    else {
                                        Toast.makeText(RegisterActivity.this,"注册失败，用户已存在",Toast.LENGTH_SHORT).show();
                                    }
                                }
                                @Override
                                public void getuser(Users user) {
                                    // A null user leaves the screen open and stores nothing.
                                    if(user==null)
                                        return;
                                    //记录登录信息
                                    SharedPreferences preferences  = getSharedPreferences("loginuser",MODE_PRIVATE);
                                    SharedPreferences.Editor editor  = preferences.edit();
                                    String jsonuser = new Gson().toJson(user);
                                    // clear drops every key in the "loginuser" file, so afterwards
                                    // only "user" is stored. commit writes synchronously.
                                    editor.clear();
                                    editor.putString("user",jsonuser);
                                    editor.commit();

                                    //通过setResult把用户回传
                                    Intent intent = new Intent(RegisterActivity.this,FragmentMainActivity.class);
                                    // putExtra with a Users object compiles only because Users is
                                    // Serializable or Parcelable.
                                    intent.putExtra("user",user);
                                    // The caller receives result code 111 and this intent in
                                    // onActivityResult. Here the target class only carries the
                                    // extra; it is not started.
                                    setResult(111,intent);
                                    finish();
                                }
                            };
                            //发送注册请求
                            ConnectUtil.LoginRequest(lr,strphone,strfirstpws,"register",RegisterActivity.this);

                        }
                    } else {
                        // 处理错误的结果
                        try {
                            ((Throwable) data).printStackTrace();
                            // The SDK error message is parsed as JSON. Its detail is shown when
                            // status is above 0 and detail is non-empty. Otherwise, or if parsing
                            // throws, a general failure is shown below.
                            JSONObject obj = new JSONObject(((Throwable) data).getMessage());
                            // optString gives "" and optInt gives 0 for missing keys, so a message
                            // without them falls through to the general toast. A payload that is
                            // not a Throwable, or a message that is not JSON, throws and is caught
                            // below.
                            final String des = obj.optString("detail");
                            int status = obj.optInt("status");
                            if(status>0 && !TextUtils.isEmpty(des)){
                                Toast.makeText(RegisterActivity.this, des, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached when parsing fails or when status or detail does not qualify.
                        Toast.makeText(RegisterActivity.this, "验证码获取或验证失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                //60秒状态变更
                case 1:
                    // The first tick shows 60 and the last shows 1. Clickability is set again on
                    // each tick because the phone watcher can change it during the countdown.
                    getScode.setText("重新发送("+msg.arg1+")");
                    getScode.setClickable(false);
                    getScode.setBackground(getDrawable(R.drawable.logingray));
                    break;
                //60秒结束
                case 2:
                    getScode.setText("获取验证码");
                    // Only validity is re-checked here, not isphone, because the field may have
                    // changed during the countdown.
                    if(HelperUtil.isPhoneNumberValid(String.valueOf(phone.getText())))
                    {
                        getScode.setClickable(true);
                        getScode.setBackground(getDrawable(R.drawable.loginpurple));
                    }else{
                        getScode.setClickable(false);
                        getScode.setBackground(getDrawable(R.drawable.logingray));
                    }
                    break;
            }

        };
    };

    protected void onDestroy() {
        super.onDestroy();
        // Stops SDK results from reaching this destroyed screen through myHandler.
        SMSSDK.unregisterEventHandler(eventHandler);
        if (countdown != null) {
            // The countdown thread catches the interrupt during sleep and returns, so it posts no
            // further ticks and no message 2.
            countdown.interrupt();
        }
    }

}
