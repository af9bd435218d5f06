/*
 * Shows the login form for a user who is not signed in, keeps the login button disabled until both
 * phone and password hold text, and sends the entered values to the server through ConnectUtil.
 * The text watchers track two emptiness flags and attach the click handler only once both are set.
 * On a returned user, the user is saved as JSON in the "loginuser" preferences and handed to the
 * host activity through FragmentInteraction. The host must implement that interface, and the
 * reference to it is cleared again on detach.
 */
package com.example.administrator.presentor.FragmentMine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.Register.RegisterActivity;
import com.example.administrator.presentor.bean.Users;
import com.example.administrator.presentor.util.CallbackLR;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;
import com.google.gson.Gson;

public class MineFragmentNull extends Fragment {
    private Context mContext;
    private EditText phone;
    private EditText password;
    private Button loginbutton;
    private TextView textRegist,textForget;
    private ImageView qqLogin,wxLogin,wbLogin;
    private View view;
    /**
     * Host activity that receives the logged-in user; set in onAttach and nulled in onDetach.
     */
    private FragmentInteraction listterner;
    /**
     * True when the matching field holds at least one character; both start false in initview and
     * are updated by the text watchers.
     */
    private boolean isphone,ispassword;
    /**
     * Callback the host activity must implement to receive the user returned by a successful
     * login.
     */
    public interface FragmentInteraction{
        void process(Users user);
    }

    /**
     * Rejects any host that does not implement FragmentInteraction with IllegalArgumentException,
     * so listterner is non-null from attach until detach.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentInteraction) {
            listterner= (FragmentInteraction) activity;
        } else {
            throw new IllegalArgumentException("activity must implements " +
                    "FragmentInteraction");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       view  = inflater.inflate(R.layout.fragment_mine_null,container,false);
        mContext=getContext();
        // Tapping blank space in the layout hides the soft keyboard; returning false leaves the
        // touch unconsumed so normal handling still runs.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // With no focused view or no window token there is no keyboard window to hide,
                    // so the call is skipped.
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        // initview must run first because the watchers and click handlers set up next use the
        // views it looks up.
        initview();
        initEditListen();
        initText();
        return view;
    }

    /**
     * Resets both input flags and binds every widget field from the inflated view; the listener
     * setup methods depend on these fields.
     */
    public void  initview(){
       ispassword=false;
        isphone=false;
        phone=view.findViewById(R.id.loginphone);
        password=view.findViewById(R.id.loginpassword);
        loginbutton=view.findViewById(R.id.loginbutton);
        textRegist=view.findViewById(R.id.textregist);
        textForget=view.findViewById(R.id.textforget);
        qqLogin=view.findViewById(R.id.QQlogin);
        wxLogin=view.findViewById(R.id.WXlogin);
        wbLogin=view.findViewById(R.id.WBlogin);

    }
    /**
     * Called from the text watchers whenever both fields become non-empty, so the click handler
     * exists only after valid input; each call replaces the previous handler.
     */
    public void initLoginButton(){
        loginbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HelperUtil.isNetworkAvailable(mContext)){
                    // Phone and password are read at click time, so the latest edits are sent.
                    String tel=phone.getText().toString();
                    String pwd=password.getText().toString();
                    ConnectUtil.LoginRequest(new CallbackLR() {
                        @Override
                        public void success(String message) {
                            // A toast tells the user whether login succeeded, based on whether the
                            // server message is exactly "success"; any other message counts as
                            // failure.
                            if(message.equals("success")){
                                Toast.makeText(mContext,"登录成功",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(mContext,"登录失败，用户不存在或用户名与密码不匹配",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void getuser(Users user) {
                            if(user!=null){
                                // SettingActivity reads the same "loginuser" file and "user"
                                // key, so these names must stay in step.
                                SharedPreferences mSP=mContext.getSharedPreferences("loginuser", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = mSP.edit();
                                Gson gson =new Gson();
                                String users=gson.toJson(user);
                                // Clearing first removes any earlier entries, so only the current
                                // user's JSON remains in the file.
                                editor.clear();
                                editor.putString("user",users);
                                // commit writes synchronously, so the stored user is on disk
                                // before the host is notified.
                                editor.commit();
                                // The host is gone if the fragment was detached before the reply.
                                if(listterner!=null){
                                    listterner.process(user);
                                }
                            }
                        }
                    },tel,pwd,"login",mContext);
                }else{
                    Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    public void initEditListen(){

        TextWatcher phonetextwatcher= new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "1" into an empty phone field while the password is empty
                // sets isphone true but leaves ispassword false, so the button stays gray and
                // unclickable.
                String str=s.toString();
                if(str.length()>0){
                    isphone=true;
                }else{
                    isphone=false;
                }
                // Both flags must be true; the purple background and the click handler are applied
                // only in that case.
                if(isphone&&ispassword){
                    loginbutton.setClickable(true);
                    loginbutton.setBackground(mContext.getDrawable(R.drawable.loginpurple));
                    initLoginButton();
                }else{
                    loginbutton.setClickable(false);
                    loginbutton.setBackground(mContext.getDrawable(R.drawable.logingray));
                }
            }
        };
        phone.addTextChangedListener(phonetextwatcher);
        TextWatcher passwordtextwatcher= new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher: deleting the last password character sets ispassword
                // false and returns the button to gray and unclickable.
                String str=s.toString();
                if(str.length()>0){
                    ispassword=true;
                }else{
                    ispassword=false;
                }
                if(isphone&&ispassword){
                    loginbutton.setClickable(true);
                    loginbutton.setBackground(mContext.getDrawable(R.drawable.loginpurple));
                    initLoginButton();
                }else{
                    loginbutton.setClickable(false);
                    loginbutton.setBackground(mContext.getDrawable(R.drawable.logingray));
                }

            }
        };
        password.addTextChangedListener(passwordtextwatcher);

    }
    /**
     * Wires the secondary links: register opens RegisterActivity, and the forgot-password and
     * three social-login icons show toasts only.
     */
    public void initText(){
        textRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, RegisterActivity.class);
                // Started for a result with request code 111, so the result is delivered back to
                // this fragment tagged with that code.
                startActivityForResult(intent,111);
            }
        });
        textForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"暂时不支持修改密码！",Toast.LENGTH_SHORT).show();
            }
        });
        qqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"第三方登录适配中！",Toast.LENGTH_SHORT).show();
            }
        });
        wxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"第三方登录适配中！",Toast.LENGTH_SHORT).show();
            }
        });
        wbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"第三方登录适配中！",Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment does not keep the detached activity, and a late
        // login reply skips the notification.
        this.listterner = null;
    }

}
