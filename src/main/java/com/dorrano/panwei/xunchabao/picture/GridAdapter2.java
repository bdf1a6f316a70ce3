package com.dorrano.panwei.xunchabao.picture;

import android.content.Context;
import android.os.Handler;

import com.dorrano.panwei.xunchabao.adapter.MyPictureGridViewAdapter;

import java.util.List;

/**
 * The picture picker grid of MyPictureGridViewAdapter with the argument order of the evaluation
 * screens: a cell per path, a trailing camera cell at position imageList.size() while fewer than
 * maxCount are held, and a delete tap sent to the handler as what 10 with "position".
 */
public class GridAdapter2 extends MyPictureGridViewAdapter {

    public GridAdapter2(Context context, List<String> imageList, Handler handler, int maxCount) {
        super(imageList, context, maxCount, handler);
    }
}
