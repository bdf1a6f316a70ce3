package com.dorrano.panwei.xunchabao.MyViews;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrano.panwei.xunchabao.R;

/**
 * One picture slot: the picture fills the slot and a small delete badge sits in its top right
 * corner. The badge starts hidden; callers show it once the slot holds a picture.
 */
public class DeleteImageView extends FrameLayout {
    private ImageView img;
    private ImageView mIv_delete;

    public DeleteImageView(Context context) {
        super(context);
        img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(img, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        mIv_delete = new ImageView(context);
        mIv_delete.setImageResource(R.drawable.shanchu);
        mIv_delete.setVisibility(View.GONE);
        addView(mIv_delete, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
    }

    public ImageView getImg() {
        return img;
    }

    public ImageView getmIv_delete() {
        return mIv_delete;
    }
}
