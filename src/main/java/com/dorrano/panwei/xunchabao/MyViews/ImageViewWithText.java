package com.dorrano.panwei.xunchabao.MyViews;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;

/**
 * The floating recording bubble: a microphone icon above the elapsed time. mTextView is static
 * because MyService updates the time of the bubble on screen every second without a reference to
 * it; each new bubble takes the field over.
 */
public class ImageViewWithText extends LinearLayout {
    public static TextView mTextView;

    public ImageViewWithText(Context context, String text) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.luyin);
        addView(imageView);

        mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(12);
        addView(mTextView);
    }
}
