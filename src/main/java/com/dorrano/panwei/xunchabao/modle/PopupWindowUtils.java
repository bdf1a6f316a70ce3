/*
 * Builds and at once shows a full-screen popup that offers navigation to one target through either
 * of two map apps, or cancel. The constructor calls showAtLocation itself, so creating the object
 * displays it. Each map button asks MapUtils whether its app is installed, then either passes it
 * the target coordinates and address or shows a short toast.
 */
package com.dorrano.panwei.xunchabao.modle;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.utils.MapUtils;

public class PopupWindowUtils extends PopupWindow {

    public PopupWindowUtils(final Context mContext, View v, final double latx, final double laty, final String mAddress) {
        View contentView = View.inflate(mContext, R.layout.item_popupwindows_map, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background is set so the outside-touch setting takes effect; on older Android versions
        // a PopupWindow without a background does not close on touches outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        // v only supplies the window to attach to; Gravity.BOTTOM with offsets 0, 0 places the
        // popup at the bottom of that window.
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
        update();
        // The buttons are wired after showing; each listener is in place before any tap can be
        // delivered on the main thread.
        Button baidu = contentView.findViewById(R.id.item_popupwindows_baidu);
        Button gaode = contentView.findViewById(R.id.item_popupwindows_gaode);
        Button cancel = contentView.findViewById(R.id.item_popupwindows_cancel);
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapUtils.isBaiduMapInstalled()) {
                    // The first three arguments are fixed at 0, 0 and null; only the last three
                    // carry the target given to the constructor, and the popup stays open after
                    // the call.
                    MapUtils.openBaiDuNavi(mContext, 0, 0, null, latx, laty, mAddress);
                } else {
                    // The toast text says Baidu Map is not installed; no navigation is attempted.
                    Toast.makeText(mContext, "尚未安装百度地图", Toast.LENGTH_SHORT).show();
                }
            }
        });
        gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapUtils.isGdMapInstalled()) {
                    MapUtils.openGaoDeNavi(mContext, 0, 0, null, latx, laty, mAddress);
                } else {
                    Toast.makeText(mContext, "尚未安装高德地图", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button closes the popup in code; the map buttons leave it showing.
                dismiss();
            }
        });
    }
}
