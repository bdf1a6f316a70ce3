/*
 * Places numbered markers on one shared overlay, building each icon from a layout whose text shows
 * either the point's index or a fixed character. The array method clears the overlay and loads
 * each point into one reused Bundle. The private Bundle method reads those values back, renders an
 * icon and adds a marker only when that render works. The single instance comes from the static
 * accessor.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.dorrano.panwei.xunchabao.R;

public class c extends ItemizedOverlay {
    /**
     * Overwritten on every icon build, so these fields hold the last rendered marker's views.
     */
    private TextView c_3;
    private ImageView d;
    private View b;
    private Context e;

    /**
     * The nested holder named a creates the one instance the first time it is used.
     */
    public static c b() {
        return c.a.a;
    }

    private c() {
        super(null, b_2.a().I().a());
    }

    /**
     * ys and indexes must be at least as long as xs; unlike the route guide overlay, every point
     * is tried and none is filtered out.
     */
    public void a(Context context, int[] xs, int[] ys, int[] indexes) {
        this.e = context;
        // The bundle is reused, but all three keys are rewritten before each read, so no value
        // from an earlier point carries over.
        Bundle bundle = new Bundle();
        removeAll();
        for (int i = 0; i < xs.length; i++) {
            bundle.putDouble("x", xs[i]);
            bundle.putDouble("y", ys[i]);
            bundle.putInt("index", indexes[i]);
            a(context, bundle);
        }
    }

    /**
     * Coordinates are read as x for longitude and y for latitude, giving LatLng(y, x).
     */
    private void a(Context context, Bundle bundle) {
        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        int index = bundle.getInt("index");
        com.baidu.platform.comapi.wnplatform.d.a.a("tag", "addItem:lng:" + x + "lat:" + y + "index:" + index);
        new GeoPoint(y, x);
        LatLng point = new LatLng(y, x);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor descriptor = a(context, index);
        // If the render fails, the point is skipped and the loop goes on.
        if (descriptor != null) {
            markerOptions.icon(descriptor);
            markerOptions.position(point);
            addItem(markerOptions);
        }
    }

    // Renders the marker layout off-screen and turns its drawing cache into a bitmap icon
    private BitmapDescriptor a(Context context, int index) {
        // The context must be an Activity; a failed cast or any other exception returns null.
        try {
            this.b = ((Activity) context).getLayoutInflater().inflate(com.mylhyl.acp.R.attr.actionMenuTextColor, null);
            this.c_3 = (TextView) this.b.findViewById(R.drawable.dui);
            this.d = (ImageView) this.b.findViewById(R.drawable.down);
            // When h() returns 2, the label is the index itself, so index 3 shows "3"; with any
            // other value, every marker shows the same fixed character.
            if (a_2.a().h() == 2) {
                this.c_3.setText("" + index);
            } else {
                this.c_3.setText("途");
            }
            this.b.setDrawingCacheEnabled(true);
            // Size 0 with UNSPECIFIED mode lets the view pick its own size, which layout then
            // applies before the cache is built.
            this.b.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            this.b.layout(0, 0, this.b.getMeasuredWidth(), this.b.getMeasuredHeight());
            this.b.buildDrawingCache();
            return BitmapDescriptorFactory.fromBitmap(this.b.getDrawingCache());
        } catch (Exception e) {
            return null;
        }
    }

    private static class a {
        static final c a = new c();
    }
}
