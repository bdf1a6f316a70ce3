// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (no registry serves the SDK; the
// map is a renderer): a plain FrameLayout on a pale ground whose BaiduMap shows the info windows'
// views stacked in a scrollable column. The lifecycle calls need nothing; onDestroy clears the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MapView extends FrameLayout {
    private BaiduMap map;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xFFE3EDD5);
        ScrollView scroll = new ScrollView(context);
        LinearLayout windowLayer = new LinearLayout(context);
        windowLayer.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(windowLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new BaiduMap(windowLayer);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
