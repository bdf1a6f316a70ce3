/*
 * Binds voice-note rows in a RecyclerView. When the item's audio file exists, each bind opens it
 * with a throwaway MediaPlayer to fill the elapsed and total time labels. Each bind also tints the
 * seek bar and tags the row's views with the row index. Clicks are handled elsewhere: setOnClick
 * stores one listener in a static field, and each ViewHolder attaches it to its play and delete
 * buttons when it is built, so setOnClick must be called before the RecyclerView creates its
 * holders. calculateTime turns whole seconds into mm:ss text, and removeData drops an item and
 * refreshes the list.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.modle.CallRecord;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CallRecordRecycleAdapter extends RecyclerView.Adapter<CallRecordRecycleAdapter.ViewHolder> {

    private List<CallRecord> mDatas;
    private Context context;
    private MediaPlayer mMediaPlayer;
    private boolean isSeekBarChanging;

    public CallRecordRecycleAdapter(List<CallRecord> mDatas, Context context){
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The path must be non-null, since new File(null) throws NullPointerException; a missing
        // file skips the time labels, so a recycled holder keeps the text of the row it last
        // showed.
        String path = mDatas.get(position).getPath();
        File file = new File(path);
        //初始化和设置时间
        if (file.exists()) {
            // A new player is prepared synchronously for each bind, only to read times. The field
            // keeps the player from the most recent bind, released once its times are read.
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(file.getAbsolutePath());
                Log.i("1111111111111", "onBindViewHolder: "+file.getAbsolutePath());
                mMediaPlayer.prepare();
                int duration = mMediaPlayer.getDuration();
                Log.i("1111111111111", "onBindViewHolder: "+duration/1000);
                int current_position = mMediaPlayer.getCurrentPosition();
                // Milliseconds are truncated to whole seconds before formatting: a 125,900 ms file
                // gives 125, shown as 02:05.
                int ls = duration / 1000;
                holder.current_progress_text_view.setText(calculateTime(current_position / 1000));
                holder.file_length_text_view.setText(calculateTime(ls));
            } catch (IOException e) {
                // On a read failure the stack trace is printed and the labels keep their old text;
                // the finally block still releases the player.
                e.printStackTrace();
            } finally {
                mMediaPlayer.release();
            }
        }
        // The color is used for both the multiply and the add part, tinting the progress track and
        // the thumb; the resources are looked up again on every bind.
        LightingColorFilter lightingColorFilter = new LightingColorFilter(context.getResources().getColor(R.color.colorPrimary), context.getResources().getColor(R.color.colorPrimary));
        holder.seekbar.getProgressDrawable().setColorFilter(lightingColorFilter);
        holder.seekbar.getThumb().setColorFilter(lightingColorFilter);
        // Each view carries its row index as a tag, because the one shared click listener has no
        // other way to tell which row was tapped.
        holder.seekbar.setTag(position);
        holder.fab_play.setTag(position);
        holder.current_progress_text_view.setTag(position);
        holder.file_length_text_view.setTag(position);
        holder.itemView.setTag(position);
        holder.delete.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_voice_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Formats whole seconds as mm:ss, padding each part to two digits; minutes are not wrapped
     * into hours, so 754 gives 12:34, 45 gives 00:45 and 6000 gives 100:00.
     */
    public String calculateTime(int time) {
        int minute;
        int second;
        if (time >= 60) {
            minute = time / 60;
            second = time % 60;
            //分钟在0-9
            if (minute >= 0 && minute < 10) {
                //判断秒
                if (second >= 0 && second < 10) {
                    return "0" + minute + ":" + "0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {
                //分钟大于等于10再判断秒
                if (second >= 0 && second < 10) {
                    return minute + ":" + "0" + second;
                } else {
                    return minute + ":" + second;
                }
            }
        } else if (time < 60) {
            second = time;
            if (second >= 0 && second < 10) {
                return "00:" + "0" + second;
            } else {
                return "00:" + second;
            }
        }
        return null;
    }
    private static View.OnClickListener onClick;
    /** The row of the voice-note list, so that one player can show its state in either list. */
    public static class  ViewHolder extends RecordRecycleAdapter3.ViewHolder{
        /**
         * The static listener is read at construction time, so holders built before setOnClick get
         * null listeners and later calls do not reach them.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            fab_play.setOnClickListener(onClick);
            delete.setOnClickListener(onClick);
        }
    }

    /**
     * Because the field is static, the listener is shared by every instance of this adapter and
     * the last call wins.
     */
    public void setOnClick(View.OnClickListener clickListener) {
        onClick = clickListener;
    }

    public void removeData(int position) {
        mDatas.remove(position);
        // notifyItemRemoved animates the removal, and notifyDataSetChanged then rebinds all rows
        // so their position tags match the shifted indices.
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

}
