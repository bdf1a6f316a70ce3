/*
 * Sets up process-wide state when the app starts. MultiDex is installed in attachBaseContext,
 * before onCreate runs. onCreate then saves the application context in a static field, creates the
 * photo upload controller and starts the upload service only if exactly one service answers the
 * upload action. After that it opens the shared cache, builds the shared Glide options and starts
 * the map SDK with BD09LL coordinates. The static fields stay null until onCreate has run.
 */
package com.dorrano.panwei.xunchabao;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorrano.panwei.xunchabao.upload.PhotoUploadController;
import com.dorrano.panwei.xunchabao.utils.ACache;

import java.util.List;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before that.
     */
    private static Context      mContext;
    private PhotoUploadController mPhotoController;
    /**
     * Built when the object is created; the getter returns this same mutable instance to every
     * caller.
     */
    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    /**
     * Both statics are public and assigned in onCreate, so code running earlier sees null.
     */
    public static RequestOptions requestOptions;
    public static ACache         acache;

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = getApplicationContext();
        mPhotoController = new PhotoUploadController(this);
        Intent eintent = new Intent("INTENT_SERVICE_UPLOAD_ALL");
        // Yields null unless exactly one service handles the action, and in that case a toast is
        // shown and no service is started.
        Intent intent = createExplicitFromImplicitIntent(this, eintent);
        if (intent != null) {
            startService(intent);
        } else {
            Toast.makeText(getApplicationContext(), "请确保服务唯一", Toast.LENGTH_SHORT).show();
        }

        acache = ACache.get(mContext);

        // Glide's encode quality ranges from 0 to 100, so 90 keeps 90 percent quality for images
        // it re-encodes.
        requestOptions = new RequestOptions().placeholder(R.drawable.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);

        //在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext

        SDKInitializer.initialize(mContext);

        //使用百度坐标 BD09LL

        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, loads the secondary dex files before any class in them
        // is needed.
        MultiDex.install(this);
    }


    public static Context getInstance() {
        return mContext;
    }

    /**
     * The cast works only when this class is the app's Application; otherwise it throws
     * ClassCastException.
     */
    public static MyApplication getApplication(Context context) {
        return (MyApplication) context.getApplicationContext();
    }

    public PhotoUploadController getPhotoUploadController() {
        return mPhotoController;
    }

    /**
     * Android 5.0 and later reject implicit intents in startService, so the action is resolved to
     * one concrete package and class first.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);

        // Zero matches, or two packages declaring the same action, both return null rather than
        // picking one.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }

        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // The copy keeps the original action and extras, and setComponent then fixes the target.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);

        return explicitIntent;
    }
}
