package com.dorrano.panwei.xunchabao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;

/**
 * Dialog for choosing in a tree (indexes, sample areas): textView shows the item chosen last and
 * listView its children. The caller fills listView after showDialog and dismisses the dialog at a
 * leaf.
 */
public class SelectDialog extends Dialog {
    private Activity activity;
    public ListView listView;
    public TextView textView;

    public SelectDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    public void showDialog() {
        setContentView(R.layout.dialog_select);
        listView = findViewById(R.id.listview);
        textView = findViewById(R.id.title);
        show();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        getWindow().setLayout(dm.widthPixels * 9 / 10, dm.heightPixels * 3 / 5);
    }
}
