/*
 * Shows chapters as a grid of thumbnails and reports the tapped Chapter to an
 * OnVideoClickListener. Each bind starts a Glide load of the chapter's thumbnail into the cached
 * image view. It also attaches a new click handler that holds that chapter, so a recycled cell
 * never reports the chapter it showed before.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welsarix.android.R;

import java.util.List;

import model.Chapter;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    private List<Chapter> videos;
    private OnVideoClickListener listener;

    public VideoAdapter(List<Chapter> videos){
        this.videos = videos;
    }

    /**
     * Calls the listener with no null check, so setOnVideoClickListener must be called before any
     * thumbnail can be tapped.
     */
    private void dispatchClick(Chapter video, View v) {
        listener.onVideoClick(video);
    }

    public void setOnVideoClickListener(OnVideoClickListener l){
        this.listener = l;
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, @SuppressLint("RecyclerView") int position) {
        Chapter video = videos.get(position);

        // The image is resized to 500 by 500 pixels. A new load into the same view replaces the
        // earlier request for a recycled cell.
        Glide.with(holder.thumbnail.getContext())
                .load(videos.get(position).getThumbnail())
                .override(500,500)
                .into(holder.thumbnail);

        holder.itemView.setOnClickListener(view -> dispatchClick(video, view));
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_grid_item, parent, false);
        return new VideoHolder(view);
    }

    public interface OnVideoClickListener {
        void onVideoClick(Chapter video);
    }

    public static class VideoHolder extends RecyclerView.ViewHolder{
        private final ImageView thumbnail;

        public VideoHolder(View itemView){
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivVideo);
        }
    }
}
