package com.example.administrator.presentor.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.StepBean;

import java.util.List;

//七天签到：每一天显示当天可得积分和第几天，已签到的点亮
public class StepsView extends LinearLayout {

    private static final int DAYS = 7;
    private int mLitColor;
    private int mGrayColor;

    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mLitColor = ContextCompat.getColor(context, R.color.colorPrimary);
        mGrayColor = ContextCompat.getColor(context, R.color.lightgray);
        for (int i = 0; i < DAYS; i++) {
            addView(createStep(context, i + 1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private View createStep(Context context, int day) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout step = new LinearLayout(context);
        step.setOrientation(VERTICAL);
        step.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView integral = new TextView(context);
        integral.setGravity(Gravity.CENTER);
        integral.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        integral.setTextColor(Color.WHITE);
        integral.setBackground(new GradientDrawable());
        int size = (int) (32 * density);
        step.addView(integral, new LayoutParams(size, size));
        TextView days = new TextView(context);
        days.setGravity(Gravity.CENTER);
        days.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (4 * density);
        step.addView(days, params);
        showStep(step, day, day, false);
        return step;
    }

    private void showStep(View step, int day, int number, boolean signed) {
        LinearLayout layout = (LinearLayout) step;
        TextView integral = (TextView) layout.getChildAt(0);
        TextView days = (TextView) layout.getChildAt(1);
        int color = signed ? mLitColor : mGrayColor;
        integral.setText("+" + number);
        GradientDrawable circle = (GradientDrawable) integral.getBackground();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        days.setText(day + "天");
        days.setTextColor(color);
        step.setSelected(signed);
    }

    public void setStepNum(List<StepBean> stepsBeanList) {
        for (int i = 0; i < DAYS; i++) {
            int number = i + 1;
            boolean signed = false;
            if (stepsBeanList != null && i < stepsBeanList.size()) {
                number = stepsBeanList.get(i).getNumber();
                signed = stepsBeanList.get(i).getState() == 1;
            }
            showStep(getChildAt(i), i + 1, number, signed);
        }
    }

    //签到动画，index 从0开始
    public void startSignAnimation(int index) {
        if (index < 0 || index >= DAYS) {
            return;
        }
        View step = getChildAt(index);
        showStep(step, index + 1, index + 1, true);
        ScaleAnimation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        step.startAnimation(animation);
    }
}
