/*
 * Binds a list of voice recordings to rows that each have a seek bar, a play button, a delete icon
 * and progress and length labels; the bar is tinted and every view is tagged with its row
 * position. The play button and the delete icon share one listener passed in through setOnClick.
 * It is held in a static field and attached when each ViewHolder is constructed, so setOnClick
 * must run before rows are created, and new rows get whichever listener was set last on any
 * instance. calculateTime turns seconds into minutes:seconds text, and removeData drops a row.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.LightingColorFilter;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrano.panwei.xunchabao.R;

import java.util.List;

public class RecordRecycleAdapter3 extends RecyclerView.Adapter<RecordRecycleAdapter3.ViewHolder> {
    private List<?> mDatas;
    /**
     * Static, so it is shared by every instance and readable by the static nested ViewHolder,
     * which has no reference to the adapter.
     */
    private static View.OnClickListener onClick;
    private boolean isSeekBarChanging;
    private Context context;

    private MediaPlayer mMediaPlayer;
    private Activity activity;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SeekBar seekbar;//进度条
        public TextView current_progress_text_view;
        public TextView file_length_text_view;
        public ImageView fab_play;

        public ImageView delete;
        public ViewHolder(View itemView) {
            super(itemView);
            current_progress_text_view = itemView.findViewById(R.id.current_progress_text_view);
            file_length_text_view = itemView.findViewById(R.id.file_length_text_view);
            seekbar = itemView.findViewById(R.id.seekbar);//获取进度条
            delete = itemView.findViewById(R.id.lajitong);
            fab_play = itemView.findViewById(R.id.fab_play);//获取按钮
            fab_play.setOnClickListener(onClick);//绑定监听器
            // Play and delete get the same listener, which receives the clicked view; its tag
            // gives only the row position, not which of the two was tapped.
            delete.setOnClickListener(onClick);
        }
    }

    public RecordRecycleAdapter3(List<?> mDatas, Context context,Activity activity) {
        super();
        this.mDatas = mDatas;
        this.context = context;
        this.activity=activity;
    }


    // 重写onCreateViewHolder方法，返回一个自定义的ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_voice_item, parent, false);
        return new ViewHolder(view);
    }


    // 重写onBindViewHolder方法，修改职责，实现视图和数据的绑定
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //更改进度条颜色
        LightingColorFilter lightingColorFilter = new LightingColorFilter(context.getResources().getColor(R.color.colorPrimary), context.getResources().getColor(R.color.colorPrimary));
        // The primary color is used as both multiplier and added color, tinting the progress track
        // and the thumb toward it.
        holder.seekbar.getProgressDrawable().setColorFilter(lightingColorFilter);
        holder.seekbar.getThumb().setColorFilter(lightingColorFilter);
        holder.seekbar.setTag(position);//将进度条与按钮位置绑定
        holder.fab_play.setTag(position);
        holder.current_progress_text_view.setTag(position);
        holder.file_length_text_view.setTag(position);
        holder.itemView.setTag(position);
        // Every tagged view, including the delete icon, gets the current position on each bind,
        // because a reused holder still carries the tags of its previous row.
        holder.delete.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Formats seconds as minutes:seconds with two-digit padding. For example, 61 gives "01:01", 59
     * gives "00:59", 3599 gives "59:59" and 0 gives "00:00".
     */
    public String calculateTime(int time) {
        String minute;
        String second;
        if (time >= 60) {
            minute = time / 60 + "";
            second = time % 60 + "";
            if (Integer.parseInt(minute) < 10) {
                if (Integer.parseInt(second) >= 0 && Integer.parseInt(second) < 10) {
                    minute = "0" + minute;
                    second = "0" + second;
                    return minute + ":" + second;
                } else {
                    minute = "0" + minute;
                    return minute + ":" + second;
                }
            } else {
                if (Integer.parseInt(second) >= 0 && Integer.parseInt(second) < 10) {
                    second = "0" + second;
                    return minute + ":" + second;
                } else {
                    return minute + ":" + second;
                }
            }

        } else if (time < 60) {
            second = time + "";
            if (Integer.parseInt(second) >= 0 && Integer.parseInt(second) < 10) {
                second = "0" + second;
                return "00:" + second;
            } else {
                return "00:" + second;
            }

        }
        return null;
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    /**
     * Removes the entry from the backing list, then signals the single removal and a full change,
     * so remaining rows rebind and their position tags renumber.
     */
    public void removeData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }
}
