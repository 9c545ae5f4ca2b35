/*
 * Builds the rows of the home and folder lists from a list of videos. setupRecyclerView must run
 * first, because it creates the inner adapter that setVideos and filter write to. Each refresh
 * keeps the titles that match the query in shown, then fills rows with folders, or with videos and
 * optional day headers, as the stored view type says. A tap plays from a copy of shown. The static
 * sortVideos also orders the loader's query results.
 */
package com.zenlavex.mp4player.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.mp4player.Activity.SubFolderActivity;
import com.zenlavex.mp4player.AppController;
import com.zenlavex.mp4player.MainActivity;
import com.zenlavex.mp4player.Utils.OptionsDialog;
import com.zenlavex.mp4player.VideoPlayer.DemoPlayer;
import com.zenlavex.mp4player.data.MediaDataHelper;
import com.zenlavex.mp4player.model.FolderItem;
import com.zenlavex.mp4player.model.VideoItem;

import free.video.player.videoplayer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The home and folder lists. The inner {@link #videoAdapter} shows the videos as list rows, as
 * rows under a header per day, or as one row per folder, as the stored view type says.
 */
public class VideoListAdapter {
    /**
     * Used for the layout manager, the intents, size formatting and the options dialog.
     */
    private final Activity activity;
    /**
     * Told after a tap plays a video while a query is active; it may stay null.
     */
    public MainActivity.SearchCloseListener searchCloseListener;
    /**
     * Null until setupRecyclerView runs.
     */
    public VideoAdapter videoAdapter;

    public VideoListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must be called before setVideos or filter, which use videoAdapter.
     */
    public void setupRecyclerView(RecyclerView recyclerView, ArrayList<VideoItem> videos) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        videoAdapter = new VideoAdapter();
        recyclerView.setAdapter(videoAdapter);
        setVideos(videos);
    }

    /**
     * The list is kept, not copied, so later changes to it show only after the next refresh.
     */
    public void setVideos(ArrayList<VideoItem> videos) {
        videoAdapter.videos = videos;
        videoAdapter.refresh();
    }

    /** Sorts in place by the stored sort type and order, and returns the same list. */
    public static ArrayList<VideoItem> sortVideos(ArrayList<VideoItem> videos) {
        // Name sorts A to Z ignoring case; size and date put the largest or newest first. Any
        // other stored type falls to date.
        Comparator<VideoItem> comparator;
        if (AppController.getSortType().equalsIgnoreCase("sort_name")) {
            // String.valueOf turns a null title into the text "null" instead of throwing.
            comparator = (a, b) -> String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title));
        } else if (AppController.getSortType().equalsIgnoreCase("sort_size")) {
            comparator = (a, b) -> Long.compare(b.size, a.size);
        } else {
            comparator = (a, b) -> Long.compare(b.date, a.date);
        }
        // Sizes 10, 30, 20 give 30, 20, 10, or 10, 20, 30 when the stored order flag is true. The
        // sort is stable, so ties keep their input order.
        Collections.sort(videos, AppController.getSortOrder() ? comparator.reversed() : comparator);
        return videos;
    }

    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The full unfiltered list that setVideos hands in.
         */
        private ArrayList<VideoItem> videos = new ArrayList<>();
        /** What the rows show: a VideoItem, a day header (String) or a FolderItem. */
        private final ArrayList<Object> rows = new ArrayList<>();
        /**
         * The videos that match the query, in list order.
         */
        private final ArrayList<VideoItem> shown = new ArrayList<>();
        /**
         * An empty query matches every title, since contains("") is true.
         */
        private String query = "";

        /**
         * Titles are lowercased before matching, but the query is used as given.
         */
        public void filter(String query) {
            this.query = query;
            refresh();
        }

        /** Rebuilds the rows from the videos, the query and the stored view type. */
        public void refresh() {
            // Both lists are rebuilt from scratch, so rows and shown always come from the same
            // query.
            rows.clear();
            shown.clear();
            for (VideoItem video : videos) {
                if (String.valueOf(video.title).toLowerCase().contains(query)) {
                    shown.add(video);
                }
            }
            String viewType = AppController.getViewType();
            // One row per folder of the matching videos, in order of first appearance.
            if (viewType.equalsIgnoreCase("folder_viewtype")) {
                rows.addAll(MediaDataHelper.groupByFolder(shown));
            } else {
                // Holds the day of the last header; a header is added only when the day changes.
                // Days A, A, B, A give headers A, B, A, so only neighbouring videos share a
                // header.
                String day = null;
                for (VideoItem video : shown) {
                    // Worked out for every video, but used only by the time view.
                    String videoDay = DateFormat.format("dd MMM yyyy", video.date).toString();
                    if (viewType.equalsIgnoreCase("time_viewtype") && !videoDay.equals(day)) {
                        rows.add(videoDay);
                        day = videoDay;
                    }
                    rows.add(video);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object row = rows.get(position);
            // 0 for a video, 1 for a header, 2 for a folder; onCreateViewHolder picks the layout
            // by the same numbers.
            return row instanceof VideoItem ? 0 : row instanceof String ? 1 : 2;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.video_row : viewType == 1 ? R.layout.header_row : R.layout.folder_row;
            // RecyclerView.ViewHolder is abstract, hence the empty subclass; the views are looked
            // up on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            View view = holder.itemView;
            // A header view is only reused for headers, since its type differs, so it never keeps
            // a video's or folder's listener.
            if (row instanceof String) {
                ((TextView) view.findViewById(R.id.header_title)).setText((String) row);
            } else if (row instanceof FolderItem) {
                FolderItem folder = (FolderItem) row;
                ((TextView) view.findViewById(R.id.folder_name)).setText(folder.folderName);
                ((TextView) view.findViewById(R.id.folder_count)).setText(folder.count + " videos");
                // Opens the folder's own list, passing its bucket id and name.
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, SubFolderActivity.class);
                    intent.putExtra("BucketID", folder.folderId);
                    intent.putExtra("BucketName", folder.folderName);
                    activity.startActivity(intent);
                });
            } else {
                VideoItem video = (VideoItem) row;
                ((TextView) view.findViewById(R.id.video_title)).setText(video.title);
                ((TextView) view.findViewById(R.id.video_details)).setText(details(video));
                // Listeners are set again on each bind, so a reused row never acts on the video it
                // showed before.
                view.findViewById(R.id.video_options).setOnClickListener(v -> new OptionsDialog(activity).show(video));
                view.setOnClickListener(v -> play(video));
            }
        }

        /** Plays the video in the list as shown; a filtered list is closed after the tap. */
        private void play(VideoItem video) {
            // A copy, so clearing shown in a later refresh does not change the player's list.
            DemoPlayer.videoList = new ArrayList<>(shown);
            Intent intent = new Intent(activity, DemoPlayer.class);
            intent.putExtra("videoPath", video.path);
            intent.putExtra("isStream", false);
            activity.startActivity(intent);
            // After a tap from a filtered list the search is closed; with no query nothing is
            // told.
            if (!query.isEmpty() && searchCloseListener != null) {
                searchCloseListener.onSearchClose();
            }
        }

        /** The visible fields in R.array.fields order: duration, size, date, resolution, folder. */
        private String details(VideoItem video) {
            // Indexes of the fields to show; null gives an empty line.
            Integer[] fields = AppController.getVisibleFields();
            StringBuilder text = new StringBuilder();
            // The outer loop fixes the order 0 to 4 whatever the order in fields: fields {2, 0}
            // give "duration | date".
            for (int field = 0; fields != null && field < 5; field++) {
                for (Integer chosen : fields) {
                    // The Integer is unboxed to compare with the field number.
                    if (chosen == field) {
                        // The duration is in milliseconds: 125000 ms becomes 125 s, shown as
                        // "02:05".
                        String value = field == 0 ? DateUtils.formatElapsedTime(video.duration / 1000)
                                : field == 1 ? Formatter.formatFileSize(activity, video.size)
                                : field == 2 ? DateFormat.format("dd MMM yyyy", video.date).toString()
                                : field == 3 ? video.resolution : video.folderName;
                        // The separator goes only between values, never before the first.
                        text.append(text.length() > 0 ? " | " : "").append(value);
                    }
                }
            }
            return text.toString();
        }
    }
}
