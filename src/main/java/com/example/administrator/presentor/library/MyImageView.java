package com.example.administrator.presentor.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

//从网络加载图片的ImageView，图片在后台下载
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(String path) {
        Glide.with(getContext().getApplicationContext()).load(path).into(this);
    }
}
