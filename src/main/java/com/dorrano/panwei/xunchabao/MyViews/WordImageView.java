package com.dorrano.panwei.xunchabao.MyViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * An image control whose word is a TextView beside it in the same parent, the one whose android:labelFor names this
 * view. The word shows while this view shows its placeholder art (android:src or setImageResource) and hides while
 * this view is hidden or shows a picture (setImageDrawable, setImageBitmap, setImageURI).
 */
public class WordImageView extends ImageView {
    private boolean art;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        art = getDrawable() != null;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        art = true;
        showWord();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        art = false;
        showWord();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        art = false;
        showWord();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        showWord();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showWord();
    }

    private void showWord() {
        if (!(getParent() instanceof ViewGroup) || getId() == NO_ID) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View word = parent.getChildAt(i);
            if (word.getLabelFor() == getId()) {
                word.setVisibility(art && getVisibility() == VISIBLE ? VISIBLE : GONE);
            }
        }
    }
}
