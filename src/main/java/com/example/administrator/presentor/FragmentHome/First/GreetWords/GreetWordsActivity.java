/*
 * Runs a small greeting-words chat screen. At startup it loads keyword and greeting pairs from
 * "greedwords.json" into gwList and attaches a GreetAdapter over messageList to the RecyclerView.
 * A text watcher enables the send button only while the input is non-empty. sendMessage and
 * closeGreet take a View, the shape of click handlers. sendMessage appends the typed text as a
 * type 1 message and scores every key against it with HelperUtil.compareChineseString. One second
 * later it appends a random matching greeting, or a not-found notice, as a type 2 message.
 */
package com.example.administrator.presentor.FragmentHome.First.GreetWords;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.GWords;
import com.example.administrator.presentor.bean.MsgEntity;
import com.example.administrator.presentor.util.HelperUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class GreetWordsActivity extends AppCompatActivity {
    private List<MsgEntity> messageList;
    private List<GWords> gwList;

    private RecyclerView messageview;
    private Button send;
    private EditText editText;
    private GreetAdapter greetAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greet_words);
        init();
    }

    private void init(){
        messageList = new ArrayList<>();
        gwList = new ArrayList<>();
        messageview = findViewById(R.id.message);
        send = findViewById(R.id.button_send);
        editText = findViewById(R.id.edit_keywords);
        // The button starts unclickable, and only the text watcher below enables it.
        send.setClickable(false);
        // The file is expected to hold an array of two-element string arrays, read by index 0 and
        // 1. On a JSONException, entries parsed before the bad one stay in gwList.
        String res = HelperUtil.getJson(this, "greedwords.json");
        try {
            JSONArray jsonArray = new JSONArray(res);
            for(int i=0; i<jsonArray.length(); i++){
                JSONArray innerArray = jsonArray.getJSONArray(i);
                GWords gWords = new GWords(innerArray.getString(0), innerArray.getString(1));
                gwList.add(gWords);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        greetAdapter = new GreetAdapter( this,
                messageList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        messageview.setLayoutManager(linearLayoutManager);
        messageview.setAdapter(greetAdapter);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both checks are true only for empty text. Whitespace-only input counts as
                // non-empty and enables sending.
                if("".equals(editText.getText().toString()) || editText.getText().toString().length() == 0){
                    send.setClickable(false);
                    send.setBackground(getDrawable(R.drawable.logingray));
                }else{
                    send.setClickable(true);
                    send.setBackground(getDrawable(R.drawable.loginpurple));
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
    }


    public void sendMessage(View view){
        //寻找最相关
        if(!HelperUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }else {
            // Declared final because the delayed Runnable below reads it after this method
            // returns.
            final List<GWords> smallList = new ArrayList<>();
            String content = editText.getText().toString();
            // Clearing the box fires afterTextChanged, which disables the button again until new
            // text is typed.
            editText.setText("");
            MsgEntity receive = new MsgEntity(1, content);
            messageList.add(receive);
            // Messages are only appended, so the new item is always at the last index. Scrolling
            // there keeps the newest message visible.
            greetAdapter.notifyItemInserted(messageList.size() - 1);
            messageview.scrollToPosition(messageList.size() - 1);
            for (int i = 0; i < gwList.size(); i++) {
                double relation = HelperUtil.compareChineseString(content, gwList.get(i).getKey());
                // Only keys scoring at least 10 against the input become candidates for the reply.
                if (relation >= 10) {
                    smallList.add(gwList.get(i));
                }
            }
            // A Handler created on the UI thread runs the Runnable on that thread after 1000 ms,
            // so the reply shows up a second after the user's message.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (smallList.size() > 0) {
                        // Picks one candidate uniformly: with 3 matches, k is 0, 1 or 2.
                        int k = new Random().nextInt(smallList.size());
                        MsgEntity send = new MsgEntity(2, smallList.get(k).getWords());
                        messageList.add(send);
                        greetAdapter.notifyItemInserted(messageList.size() - 1);
                        messageview.scrollToPosition(messageList.size() - 1);
                    } else {
                        // Fallback reply, "No related greeting found!", used when no key scored
                        // high enough.
                        MsgEntity send = new MsgEntity(2, "未找到相关祝福语！");
                        messageList.add(send);
                        greetAdapter.notifyItemInserted(messageList.size() - 1);
                        messageview.scrollToPosition(messageList.size() - 1);
                    }
                }
            }, 1000);
        }
    }

    public void closeGreet(View view) {
        this.finish();
    }
}
