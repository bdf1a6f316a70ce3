package com.dorrano.panwei.xunchabao.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.adapter.CustomizeListAdapter;
import com.dorrano.panwei.xunchabao.modle.CallRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 工具类: time formatting, toasts, the Baidu location fix, photo EXIF data, rotation, watermark
 * and saving, picked-file paths, video thumbnails and the local video list, and a few checks.
 */
public class PWUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The client of the last initBaiduMap call. A new call stops it before locating again.
     */
    private static LocationClient locationClient;

    /**
     * Seconds as mm:ss, minutes not capped: 5 gives "00:05", 75 gives "01:15", 3600 gives "60:00".
     */
    public static String calculateTime(int time) {
        int minute = time / 60;
        int second = time % 60;
        return (minute < 10 ? "0" + minute : "" + minute) + ":" + (second < 10 ? "0" + second : "" + second);
    }

    /**
     * Seconds as hh:mm:ss for the recording timers: 0 gives "00:00:00", 3725 gives "01:02:05".
     */
    public static String getStringTime(int cnt) {
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
    }

    /**
     * Short toast. Callers also use it from network callbacks, so off the UI thread it is posted
     * to the main thread.
     */
    public static void makeToast(final Context context, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 百度定位. Starts one Baidu location fix (bd09ll, with address). A successful fix is stored in
     * SharePreferenceUtils (templatitude, templongitude, tempBaiDuAddress), where the report
     * screens read it, and the address is shown in textView, or "位置未查到" when there is none.
     * The client is created on the main thread, also when called from a ThreadUtil worker.
     */
    public static void initBaiduMap(final TextView textView, final Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    initBaiduMap(textView, context);
                }
            });
            return;
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        final LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setOpenGps(true);
        // 0 asks for a single fix.
        option.setScanSpan(0);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (MyLocationListener2.isValidFix(bdLocation.getLocType())) {
                    SharePreferenceUtils.getInstance(context).settemplatitude(bdLocation.getLatitude());
                    SharePreferenceUtils.getInstance(context).settemplongitude(bdLocation.getLongitude());
                    SharePreferenceUtils.getInstance(context).settempBaiDuAddress(bdLocation.getAddrStr());
                }
                LogUtil.i("定位: " + bdLocation.getLocType() + " " + bdLocation.getLatitude() + "," + bdLocation.getLongitude() + " " + bdLocation.getAddrStr());
                // Fixes are delivered on the main thread.
                textView.setText(TextUtils.isEmpty(bdLocation.getAddrStr()) ? "位置未查到" : bdLocation.getAddrStr());
                client.stop();
            }
        });
        locationClient = client;
        client.start();
    }

    /**
     * Photo data as "createTime#location#address#equipment", the form the report screens split
     * on "#". type "takePic" is a photo just taken here: the current Baidu fix and address from
     * SharePreferenceUtils. "selectPic" is a picked photo: its own EXIF position, no address. The
     * time is the EXIF DateTime when present (else now, or the file date of a picked photo); the
     * location is "longitude,latitude"; the equipment is the EXIF camera model, else this device.
     */
    public static String getPhotoLocation(String path, Context context, String type) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String createTime = null;
        String location = "";
        String address = "";
        String equipment = null;
        ExifInterface exif = null;
        try {
            if (path != null) {
                exif = new ExifInterface(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (exif != null) {
            String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            if (!TextUtils.isEmpty(dateTime)) {
                try {
                    createTime = format.format(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.CHINA).parse(dateTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            equipment = exif.getAttribute(ExifInterface.TAG_MODEL);
        }
        if ("takePic".equals(type)) {
            SharePreferenceUtils sp = SharePreferenceUtils.getInstance(context);
            location = sp.gettemplongitude() + "," + sp.gettemplatitude();
            address = sp.gettempBaiDuAddres();
            if (createTime == null) {
                createTime = format.format(new Date());
            }
        } else {
            float[] latLong = new float[2];
            if (exif != null && exif.getLatLong(latLong)) {
                location = latLong[1] + "," + latLong[0];
            }
            if (createTime == null) {
                File file = path == null ? null : new File(path);
                createTime = format.format(file != null && file.exists() ? new Date(file.lastModified()) : new Date());
            }
        }
        if (TextUtils.isEmpty(equipment)) {
            equipment = Build.MODEL;
        }
        return createTime + "#" + location + "#" + (address == null ? "" : address) + "#" + equipment;
    }

    /**
     * 读取图片旋转角度 from its EXIF orientation: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片 clockwise by angle degrees. 0 and a null bitmap come back unchanged.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the image behind uri (a camera FileProvider or content uri); null if unreadable.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 添加水印并保存: draws the photo's time and address (fields 0 and 2 of a
     * "createTime#location#address#equipment" text, or the whole text otherwise) in the lower
     * left corner and saves the result as a JPEG named fileName in dir. Returns the saved path,
     * or null when nothing could be saved.
     */
    public static String saveMyBitmap(Bitmap bitmap, String text, String dir, Context context, String fileName) {
        if (bitmap == null) {
            return null;
        }
        Bitmap mark = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (!TextUtils.isEmpty(text)) {
            List<String> lines = new ArrayList<>();
            String[] split = text.split("#");
            if (split.length >= 3) {
                lines.add(split[0]);
                if (!TextUtils.isEmpty(split[2])) {
                    lines.add(split[2]);
                }
            } else {
                lines.add(text);
            }
            Canvas canvas = new Canvas(mark);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(Math.max(mark.getWidth(), mark.getHeight()) / 40f);
            paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
            float lineHeight = paint.getTextSize() * 1.3f;
            float y = mark.getHeight() - lineHeight * (lines.size() - 1) - paint.getTextSize() / 2;
            for (String line : lines) {
                canvas.drawText(line, paint.getTextSize() / 2, y, paint);
                y += lineHeight;
            }
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            mark.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            if (mark != bitmap) {
                mark.recycle();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 根据Uri获取图片绝对路径 for a KitKat and later pick (document, content or file uri).
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * 获取选择图片的路径 for a pick result before KitKat (a content or file uri in data).
     */
    public static String selectImage(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 获取视频第一帧 of a local file or an http(s) address; null when it cannot be read.
     */
    public static Bitmap getVideoThumbnail(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Loads the frame at frameTimeMicros of the video at url into imageView with Glide.
     */
    public static void loadVideoScreenshot(Context context, String url, ImageView imageView, long frameTimeMicros) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.frameOf(frameTimeMicros).centerCrop())
                .into(imageView);
    }

    /**
     * 获取本地视频列表 from the MediaStore, newest first, each with its thumbnail file if the
     * MediaStore has one.
     */
    public static List<VideoInfo> initVideoData(Context context) {
        List<VideoInfo> videoInfos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.ALBUM};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                VideoInfo info = new VideoInfo();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                info.data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                info.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                info.album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                Cursor thumb = null;
                try {
                    thumb = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                            new String[]{String.valueOf(id)}, null);
                    if (thumb != null && thumb.moveToFirst()) {
                        info.thumbnailData = thumb.getString(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (thumb != null) {
                        thumb.close();
                    }
                }
                videoInfos.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoInfos;
    }

    /**
     * Adds every file under dir, sub-folders included, to list as a CallRecord (name and path).
     */
    public static void GetFilePath(List<CallRecord> list, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                GetFilePath(list, file);
            } else {
                CallRecord callRecord = new CallRecord();
                callRecord.setFileName(file.getName());
                callRecord.setPath(file.getAbsolutePath());
                list.add(callRecord);
            }
        }
    }

    /**
     * 获取SD卡根目录
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 删除文件夹及其中的文件
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteDirWihtFile(file);
                }
            }
        }
        dir.delete();
    }

    /**
     * 手机号校验: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 密码校验: 6 to 16 letters and digits, with at least one of each.
     */
    public static boolean ispsd(String psd) {
        return psd != null && psd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
    }

    /**
     * 截取scrollview的屏幕: the whole scrollable content on a white background.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(scrollView.getWidth(), 1), Math.max(h, 1), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 质量压缩 in JPEG steps of 10 until the image is under 100 KB (or quality 10 is reached).
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 保存图片到相册: writes bmp to xunchabao/pic/<time>.jpg on the SD card, adds it to the
     * gallery, tells the user where it is and closes the activity. Runs on a worker thread.
     */
    public static void savePic(Bitmap bmp, final Activity activity) {
        File dir = new File(Environment.getExternalStorageDirectory(), "xunchabao/pic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg");
        boolean saved = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (saved) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        final boolean success = saved;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    Toast.makeText(activity, "图片已保存至" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity, "图片保存失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 单选弹窗: a full-screen list of strArray; a tap writes the option into textView and closes it.
     */
    public static void showPopwindow(final String[] strArray, final TextView textView, Activity activity) {
        View source = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View view = View.inflate(activity, R.layout.customize_list, null);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popup = new PopupWindow(view, width, height);
        popup.setFocusable(true);//设置pop获得焦点     否则按返回键不回退
        popup.setOutsideTouchable(false);
        popup.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popup.showAtLocation(source, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView listView = view.findViewById(R.id.listview);
        listView.setAdapter(new CustomizeListAdapter(strArray, activity.getApplicationContext()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(strArray[position]);
                popup.dismiss();
            }
        });
    }

    /**
     * 本地视频 from the MediaStore: data is the file path, thumbnailData the thumbnail file path.
     */
    public static class VideoInfo implements Serializable {
        public String data;
        public String title;
        public String album;
        public String thumbnailData;
    }
}
