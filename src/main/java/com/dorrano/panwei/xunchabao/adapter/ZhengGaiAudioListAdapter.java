/*
 * Lists audio File entries, each in a recycled record_list_item row whose progress and length
 * texts are hidden. Tapping the row's play image starts PlayAudioActivity with that file's HTTP
 * path under the "path" extra. A ViewHolder kept in the row's tag avoids repeated lookups. Each
 * bind installs a fresh listener holding the row's current position.
 */
package com.dorrano.panwei.xunchabao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.PlayAudioActivity;
import com.dorrano.panwei.xunchabao.modle.File;

import java.util.List;

public class ZhengGaiAudioListAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private List<File> soundsList;

    public ZhengGaiAudioListAdapter(List<File> soundsList, Context context) {
        this.context = context;
        this.soundsList = soundsList;
        // The inflater comes from the context's system service and is kept for every row
        // inflation.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        return soundsList.size();
    }

    @Override
    public Object getItem(int i) {
        return soundsList.get(i);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {

            view = inflater.inflate(R.layout.record_list_item, viewGroup, false);
            holder = new ViewHolder();

            holder.current_progress_text_view = view.findViewById(R.id.current_progress_text_view);
            // Both texts are hidden only when a row is first inflated; nothing sets them visible
            // again, so recycled rows keep them GONE.
            holder.current_progress_text_view.setVisibility(View.GONE);
            holder.file_length_text_view = view.findViewById(R.id.file_length_text_view);
            holder.file_length_text_view.setVisibility(View.GONE);
            holder.seekbar = view.findViewById(R.id.seekbar);
            holder.fab_play = view.findViewById(R.id.fab_play);

            view.setTag(holder);


        } else {
            holder = (ViewHolder) view.getTag();

        }

        // Tags are refreshed on every bind so each child carries the position it currently shows,
        // not the one it was inflated for.
        holder.fab_play.setTag(i);
        holder.seekbar.setTag(i);
        holder.current_progress_text_view.setTag(i);
        holder.file_length_text_view.setTag(i);
        holder.fab_play.setTag(i);
        // A recycled row would otherwise keep a listener for its old position, so a new listener
        // is set on each bind.
        holder.fab_play.setOnClickListener(new MyAdapterListener(i));


        return view;
    }

    /**
     * Holds the position fixed at bind time and looks up soundsList only when clicked, so it plays
     * whatever entry is at that index then.
     */
    class MyAdapterListener implements View.OnClickListener {

        private int position;

        public MyAdapterListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(context, PlayAudioActivity.class);
            intent.putExtra("path", soundsList.get(position).getHttpPath());
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
            // which Android requires for non-Activity contexts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
    }


    static class ViewHolder {
        public TextView file_length_text_view;
        public SeekBar seekbar;
        public android.widget.ImageView fab_play;
        public android.widget.TextView current_progress_text_view;
    }


}
