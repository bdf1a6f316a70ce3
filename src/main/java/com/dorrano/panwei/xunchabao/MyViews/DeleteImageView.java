package com.dorrano.panwei.xunchabao.MyViews;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;

/**
 * One picture slot: the picture fills the slot and a small delete badge sits in its top right
 * corner. The badge starts hidden; callers show it once the slot holds a picture. Each has its
 * word over it (WordImageView): the empty slot's placeholder says 添加图片 or 添加视频, the badge 删除.
 */
public class DeleteImageView extends FrameLayout {
    private ImageView img;
    private ImageView mIv_delete;

    public DeleteImageView(Context context) {
        super(context);
        final TextView add = word(context);
        img = new WordImageView(context, null) {
            @Override
            public void setImageResource(int resId) {
                add.setText(resId == R.drawable.shipin ? "添加视频" : "添加图片");
                super.setImageResource(resId);
            }
        };
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(img, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(add, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        TextView delete = word(context);
        delete.setText("删除");
        mIv_delete = new WordImageView(context, null);
        mIv_delete.setImageResource(R.drawable.shanchu);
        mIv_delete.setVisibility(View.GONE);
        addView(mIv_delete, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        addView(delete, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        img.setId(generateViewId());
        add.setLabelFor(img.getId());
        mIv_delete.setId(generateViewId());
        delete.setLabelFor(mIv_delete.getId());
    }

    /** A word in the Word style, hidden until its control shows its placeholder. */
    private static TextView word(Context context) {
        TextView word = new TextView(context, null, 0, R.style.Word);
        word.setGravity(Gravity.CENTER);
        word.setVisibility(View.GONE);
        return word;
    }

    public ImageView getImg() {
        return img;
    }

    public ImageView getmIv_delete() {
        return mIv_delete;
    }
}
