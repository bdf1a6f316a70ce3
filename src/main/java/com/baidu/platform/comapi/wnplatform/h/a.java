/*
 * Places map markers for a list of integer coordinates on one shared overlay, with each marker's
 * icon drawn from a small layout that shows two images chosen by a route guide kind. The array
 * method clears the overlay, loads each point into one reused Bundle and hands it to the Bundle
 * method. That method reads the values back, asks the private builder for an icon and adds a
 * marker only when the icon exists. Callers reach the single instance through the static accessor.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.walknavi.b_2;
import com.dorrano.panwei.xunchabao.R;

public class a extends ItemizedOverlay {
    /**
     * These three fields hold the most recently inflated marker view and its two images, and are
     * overwritten on every icon build.
     */
    private ImageView c_3;
    private ImageView d;
    private View b;
    private Context e;

    /**
     * Returns the instance held by the nested holder, which the JVM creates once, when the holder
     * is first used.
     */
    public static a b() {
        return a_2.a;
    }

    /**
     * Private, so the holder's field is the only instance.
     */
    private a() {
        super(null, b_2.a().I().a());
    }

    /**
     * ys and guideKinds must be at least as long as xs, or indexing throws; removeAll first makes
     * each call replace earlier markers rather than add to them.
     */
    public void a(Context context, int[] xs, int[] ys, int[] guideKinds) {
        this.e = context;
        Bundle bundle = new Bundle();
        removeAll();
        for (int i = 0; i < xs.length; i++) {
            bundle.putDouble("x", xs[i]);
            bundle.putDouble("y", ys[i]);
            // Kinds at or past the enum size are skipped; a negative kind still passes this check
            // and throws when used as an array index.
            if (guideKinds[i] < RouteGuideKind.values().length) {
                // Element 0 becomes the upper image and element 1 the lower one.
                int[] resIds = com.baidu.platform.comapi.wnplatform.g.b.c.a(RouteGuideKind.values()[guideKinds[i]]);
                bundle.putInt("upResId", resIds[0]);
                bundle.putInt("downResId", resIds[1]);
                a(context, bundle);
            }
        }
    }

    /**
     * x is the longitude and y the latitude, so x=116, y=39 yields LatLng(39, 116).
     */
    public void a(Context context, Bundle bundle) {
        double x = bundle.getDouble("x");
        double y = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId = bundle.getInt("downResId");
        new GeoPoint(y, x);
        LatLng point = new LatLng(y, x);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor descriptor = a(context, upResId, downResId);
        // A null icon means the render failed, and that point is dropped without an error.
        if (descriptor != null) {
            markerOptions.icon(descriptor);
            markerOptions.position(point);
            addItem(markerOptions);
        }
    }

    // Renders the marker layout off-screen and turns its drawing cache into a bitmap icon
    private BitmapDescriptor a(Context context, int upResId, int downResId) {
        // The cast requires an Activity context; a failed cast or any other exception gives null.
        try {
            this.b = ((Activity) context).getLayoutInflater().inflate(com.mylhyl.acp.R.attr.actionModeBackground, null);
            this.c_3 = (ImageView) this.b.findViewById(R.drawable.eidt);
            this.c_3.setImageResource(upResId);
            this.d = (ImageView) this.b.findViewById(R.drawable.eye);
            this.d.setImageResource(downResId);
            this.b.setDrawingCacheEnabled(true);
            // Both specs are size 0 with UNSPECIFIED mode, so the view measures to its natural
            // size; layout must follow, or the drawing cache has no bounds.
            this.b.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            this.b.layout(0, 0, this.b.getMeasuredWidth(), this.b.getMeasuredHeight());
            this.b.buildDrawingCache();
            return BitmapDescriptorFactory.fromBitmap(this.b.getDrawingCache());
        } catch (Exception e) {
            return null;
        }
    }

    private static class a_2 {
        static final a a = new a();
    }
}
