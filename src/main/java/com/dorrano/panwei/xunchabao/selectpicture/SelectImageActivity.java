/*
 * Loads every picture path from MediaStore once, then keeps the ticked pictures in a list of Image
 * objects that both the grid marks and the button label read. In init, the finish button must be
 * found before showCount runs, since showCount writes to it. Ticks are matched by path, so a
 * picture passed in already ticked shows its mark only if its path equals one of the MediaStore
 * paths.
 */
package com.dorrano.panwei.xunchabao.selectpicture;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.modle.Image;
import com.dorrano.panwei.xunchabao.utils.PWUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册多选: the device pictures, newest first, in a grid. The "selected_images" extra comes in
 * ticked and "maxSize" caps how many may be ticked. 完成 returns the whole ticked list as
 * RESULT_OK with the "EXTRA_RESULT" extra (modle.Image, path = the picture file).
 */
public class SelectImageActivity extends BaseActivity {

    /**
     * Filled once by loadImages and never refreshed. The adapter indexes into it directly.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Holds the ticked pictures in tick order. This same list object is put into the result
     * intent.
     */
    private final ArrayList<Image> selected = new ArrayList<>();
    private int maxSize;
    private TextView finish;
    private BaseAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_image;
    }

    @Override
    protected void init() {
        // The cap is 9 when the caller passes no maxSize extra.
        maxSize = getIntent().getIntExtra("maxSize", 9);
        // With no extra this is null, and the screen starts with nothing ticked.
        ArrayList<Image> images = getIntent().getParcelableArrayListExtra("selected_images");
        if (images != null) {
            selected.addAll(images);
        }
        loadImages();
        finish = findViewById(R.id.finish);
        // Returns the list even when it is empty, so the caller can get RESULT_OK with zero
        // pictures.
        finish.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("EXTRA_RESULT", selected);
            setResult(RESULT_OK, data);
            finish();
        });
        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // data.
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Must come after finish is looked up, because showCount sets that view's text.
        showCount();

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(SelectImageActivity.this).inflate(R.layout.item_select_image, parent, false);
                }
                ImageView image = convertView.findViewById(R.id.image);
                Glide.with(SelectImageActivity.this).load(paths.get(position)).apply(MyApplication.requestOptions).into(image);
                // The mark is worked out again on every bind, so a recycled cell never keeps the
                // previous picture's mark. This costs one linear scan of selected per cell.
                convertView.findViewById(R.id.check).setVisibility(indexOf(paths.get(position)) >= 0 ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        GridView gridview = findViewById(R.id.gridview);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener((parent, view, position, id) -> {
            // A tap ticks or unticks the picture; no more than maxSize may be ticked.
            int index = indexOf(paths.get(position));
            // Unticking uses the index just found, and it works even when the cap is full.
            if (index >= 0) {
                selected.remove(index);
            } else if (selected.size() < maxSize) {
                Image image = new Image();
                image.setPath(paths.get(position));
                selected.add(image);
            } else {
                PWUtils.makeToast(getApplicationContext(), "最多选择" + maxSize + "张图片");
                return;
            }
            // For example, with maxSize 9 and 3 pictures ticked, a new tick changes the label to
            // 完成(4/9) and redraws the marks.
            showCount();
            adapter.notifyDataSetChanged();
        });
    }

    private void loadImages() {
        Cursor cursor = null;
        try {
            // Only the DATA column (the file path) is read, sorted newest first by DATE_ADDED.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor leaves paths empty and the grid blank.
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (Exception e) {
            // Any failure, such as a refused storage permission, keeps the paths read so far and
            // shows only those.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the position in selected whose path equals the given path, or -1 if there is none.
     * equals is called on the given path.
     */
    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (path.equals(selected.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void showCount() {
        finish.setText("完成(" + selected.size() + "/" + maxSize + ")");
    }
}
