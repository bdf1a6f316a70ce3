/*
 * Shows the chosen picture paths in a RecyclerView grid and sends three gestures out: delete taps
 * go through the Handler, and plain and long taps go through the listener. The adapter reads the
 * caller's list directly. After the caller changes that list, it must notify the adapter so the
 * cell count and the camera cell follow. Every callback takes the position from the holder at
 * click time, not from the bind argument.
 */
package com.dorrano.panwei.xunchabao.selectpicture.recyclerview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.R;

import java.util.List;

/**
 * Grid of the chosen pictures, with a trailing camera cell at position mDatas.size() while fewer
 * than maxSize are chosen. A tap on a cell goes to the OnItemClickListener; a tap on a picture's
 * delete mark is sent to the handler as what 10 with the cell index under "position".
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ViewHolder> {
    /**
     * This is the caller's list itself. The adapter only reads it and never changes it.
     */
    private List<String> mDatas;
    private Context context;
    /**
     * Reaching this count hides the camera cell.
     */
    private int maxSize;
    /**
     * Receives delete taps, so it must be non-null before any picture's delete mark is tapped.
     */
    private Handler mHandler;
    /**
     * Optional; plain and long taps are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public SelectedImageAdapter(List<String> mDatas, Context context, int maxSize, Handler mHandler) {
        this.mDatas = mDatas;
        this.context = context;
        this.maxSize = maxSize;
        this.mHandler = mHandler;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * For example, with maxSize 9, four paths give five cells with the camera last, and nine paths
     * give nine cells and no camera.
     */
    @Override
    public int getItemCount() {
        // one extra cell for the camera until maxSize is reached
        return mDatas.size() < maxSize ? mDatas.size() + 1 : mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both the picture cells and the camera cell; onBindViewHolder decides
        // which one it shows.
        View view = LayoutInflater.from(context).inflate(R.layout.item_published_grida, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position equals mDatas.size() only while the count is below maxSize, because only then
        // does the extra camera cell exist.
        if (position == mDatas.size()) {
            // Both branches set the image and the delete visibility, because a recycled holder may
            // switch between a camera cell and a picture cell.
            holder.image.setImageResource(R.drawable.camera);
            holder.delete.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(mDatas.get(position)).apply(MyApplication.requestOptions).into(holder.image);
            holder.delete.setVisibility(View.VISIBLE);
        }
        // Positions are read at click time, since drags move cells without binding them again.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 10;
                Bundle bundle = new Bundle();
                // getAdapterPosition returns NO_POSITION (-1) while the cell is being removed, and
                // the handler receives that value as given.
                bundle.putInt("position", holder.getAdapterPosition());
                msg.setData(bundle);
                // Only picture cells show their delete mark, so in practice this message comes
                // from a picture cell.
                mHandler.sendMessage(msg);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The camera cell also reaches this listener, with position mDatas.size(), so
                    // the listener can tell it apart by that index.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every bind.
            image = itemView.findViewById(R.id.item_grida_image);
            delete = itemView.findViewById(R.id.item_grida_delete);
        }
    }

    /**
     * Both callbacks receive the adapter position at the moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View parent, int position);

        void onItemLongClick(View parent, int position);
    }
}
