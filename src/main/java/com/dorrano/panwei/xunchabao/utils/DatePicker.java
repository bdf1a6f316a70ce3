package com.dorrano.panwei.xunchabao.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.modle.PingCeChildEntity;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择 for a DATETIME question of an evaluation card.
 */
public class DatePicker {

    /**
     * Opens a date dialog on today's date. The chosen date, as yyyy-MM-dd, is shown in textView
     * and becomes the entity's answer, replacing "未答".
     */
    public static void showDate(final PingCeChildEntity entity, final TextView textView, Context context) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                textView.setText(date);
                entity.setAnswer(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
