package com.zenlavex.mp4player.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.mp4player.Activity.FavoriteActivity;
import com.zenlavex.mp4player.VideoPlayer.DemoPlayer;
import com.zenlavex.mp4player.model.VideoItem;

import free.video.player.videoplayer.R;

import java.util.ArrayList;

/**
 * Rows of the favourite videos. A long press starts the activity's contextual mode; in that mode a
 * tap toggles the row's selected flag, outside it a tap plays the video.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.Holder> {
    public ItemListener itemListener;
    /** The running contextual mode, or null. */
    public ActionMode actionMode;
    public ActionMode.Callback actionModeCallback;
    public int selectedCount;
    private final FavoriteActivity activity;
    private final ArrayList<VideoItem> items;

    /** What the row controls ask the activity to do. */
    public interface ItemListener {
        void onRemove(int position);

        void onProperties();

        void onShare();

        void onDelete();

        void onOptions(VideoItem item);
    }

    public FavoriteAdapter(FavoriteActivity activity, ArrayList<VideoItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /** Deselects every row and forgets the contextual mode, which has ended or is ending. */
    public void clearSelection() {
        for (VideoItem item : items) {
            item.selected = false;
        }
        selectedCount = 0;
        actionMode = null;
        notifyDataSetChanged();
    }

    /** The adapter position of list index i: rows map one to one to the list. */
    public int getItemPosition(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VideoItem item = items.get(position);
        holder.title.setText(item.title);
        holder.size.setText(Formatter.formatFileSize(activity, item.size));
        holder.itemView.setBackgroundColor(item.selected ? ContextCompat.getColor(activity, R.color.fav_selected) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            if (actionMode != null) {
                toggle(item);
            } else {
                DemoPlayer.videoList = items;
                Intent intent = new Intent(activity, DemoPlayer.class);
                intent.putExtra("videoPath", item.path);
                intent.putExtra("isStream", false);
                activity.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (actionMode == null) {
                actionMode = ((AppCompatActivity) activity).startSupportActionMode(actionModeCallback);
                item.selected = true;
                selectedCount = 1;
                actionMode.invalidate();
                notifyDataSetChanged();
            } else {
                toggle(item);
            }
            return true;
        });
        holder.remove.setOnClickListener(v -> {
            // Read before ending the mode: its data-set change leaves the position unknown.
            int adapterPosition = holder.getAdapterPosition();
            endActionMode();
            itemListener.onRemove(adapterPosition);
        });
        holder.share.setOnClickListener(v -> {
            selectOnly(item);
            itemListener.onShare();
        });
        holder.delete.setOnClickListener(v -> {
            selectOnly(item);
            itemListener.onDelete();
        });
        holder.properties.setOnClickListener(v -> {
            selectOnly(item);
            itemListener.onProperties();
        });
        holder.options.setOnClickListener(v -> {
            endActionMode();
            itemListener.onOptions(item);
        });
    }

    /** Flips one row in the contextual mode; the mode ends when nothing is left selected. */
    private void toggle(VideoItem item) {
        item.selected = !item.selected;
        selectedCount += item.selected ? 1 : -1;
        if (selectedCount == 0) {
            actionMode.finish();
        } else {
            actionMode.invalidate();
            notifyDataSetChanged();
        }
    }

    /** Leaves the contextual mode (its end clears the selection) and selects just this row. */
    private void selectOnly(VideoItem item) {
        endActionMode();
        clearSelection();
        item.selected = true;
        selectedCount = 1;
    }

    /** A row control acts on its own row only, so a running contextual mode is ended first. */
    private void endActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView size;
        final View remove;
        final View share;
        final View delete;
        final View properties;
        final View options;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.fav_title);
            size = view.findViewById(R.id.fav_size);
            remove = view.findViewById(R.id.fav_remove);
            share = view.findViewById(R.id.fav_share);
            delete = view.findViewById(R.id.fav_delete);
            properties = view.findViewById(R.id.fav_properties);
            options = view.findViewById(R.id.fav_options);
        }
    }
}
