package com.zenlavex.mp4player.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.model.FolderItem;

import free.video.player.videoplayer.R;

import java.util.ArrayList;

/**
 * Rows of the scan-exclusion screen: a folder's name and path with a check that is on while the
 * folder is excluded. Each change is stored at once and makes the video lists reload.
 */
public class ExcludeFolderAdapter extends RecyclerView.Adapter<ExcludeFolderAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<FolderItem> folders;

    public ExcludeFolderAdapter(Activity activity, ArrayList<FolderItem> folders) {
        this.activity = activity;
        this.folders = folders;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView pathText;
        final CheckBox checkBox;

        ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.excludeFolderName);
            pathText = view.findViewById(R.id.excludeFolderPath);
            checkBox = view.findViewById(R.id.excludeCheckBox);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.exclude_folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FolderItem folder = folders.get(position);
        holder.nameText.setText(folder.folderName);
        holder.pathText.setText(folder.folderPath);
        holder.checkBox.setChecked(AppController.isFolderExcluded(folder.folderId));
        holder.checkBox.setOnClickListener(v -> {
            AppController.setFolderExcluded(folder.folderId, holder.checkBox.isChecked());
            AppController.needsReload = true;
        });
        // A tap anywhere on the row works like a tap on the check.
        holder.itemView.setOnClickListener(v -> holder.checkBox.performClick());
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}
