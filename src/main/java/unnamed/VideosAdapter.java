/*
 * Each ViewHolder binds its click handlers once, in its constructor. At click time it resolves its
 * record through getAdapterPosition() and getItem(), so a recycled holder acts on the item it
 * currently shows. Removal looks the record up by id, asks for confirmation, deletes it in a Realm
 * transaction, then reloads the whole list newest first. That reload replaces any list given to
 * setVideos(). onAttachedToRecyclerView() must run before any holder is created, because rows are
 * inflated against the stored RecyclerView.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.youtube.player.CustomLightboxActivity;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

/**
 * Lists stored VideoInfoFav entries with open, share and remove actions; the list stays empty until
 * setVideos() is called.
 */
public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {
    /**
     * Used for Picasso, Realm instances, starting activities and building the confirmation dialog;
     * the dialog needs an activity context.
     */
    private Context context;
    /**
     * Stays null until setVideos() or reloadVideos(), and getItemCount() treats null as an empty
     * list.
     */
    private List<VideoInfoFav> videos = null;
    /**
     * Stored on attach. It serves as the inflation parent and is invalidated after a reload.
     */
    private RecyclerView recyclerView;
    private int position = -1;

    public VideosAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layout params come from the stored RecyclerView. attachToRoot must stay false because
        // the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourite_video_listitem, recyclerView, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // videos is non-null here, since getItemCount() returned more than 0 for this position to
        // be bound.
        VideoInfoFav video = videos.get(position);
        // A null entry skips binding, so no text or image is set for that row.
        if (video != null) {
            holder.getTitleView().setText(video.getTitle());
            holder.getDurationView().setText(video.getDuration());
            // fit() resizes the image to the thumbnail view's measured size, and centerCrop()
            // fills that view without distortion.
            Picasso.with(context)
                    .load(video.getThumbnailUrl())
                    .fit()
                    .centerCrop()
                    .into(holder.getThumbView());
        }
    }

    public void setVideos(List<VideoInfoFav> videos) {
        // Keeps the given reference and does not notify. A caller replacing the list after the
        // first layout must call notifyDataSetChanged() itself.
        this.videos = videos;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when rows above it are removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    private void reloadVideos() {
        // Opens its own Realm instance for each reload.
        Realm objectStore = Realm.getInstance(getContext());
        setVideos(objectStore.where(VideoInfoFav.class)
                .findAllSorted("timestamp", Sort.DESCENDING));
        notifyDataSetChanged();
        // Forces a redraw in addition to the adapter notification above.
        recyclerView.invalidate();
        objectStore.close();
    }

    public Object getItem(int position) {
        Object result = null;
        // NO_POSITION (-1), while a layout is pending, gives null.
        if (videos != null && position >= 0 && videos.get(position) != null) {
            result = videos.get(position);
        }
        return result;
    }

    /**
     * Non-static inner class, so its handlers can reach the adapter's context, getItem() and
     * reloadVideos().
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView durationView;
        ImageView thumbView;
        ImageView shareButton;
        TextView shareText;
        ImageView likeButton;
        TextView removeText;

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getDurationView() {
            return durationView;
        }

        public ImageView getThumbView() {
            return thumbView;
        }

        public ViewHolder(View convertView) {
            super(convertView);
            // These view ids must exist in favourite_video_listitem; a missing one makes the
            // listener setup below throw NullPointerException.
            titleView = (TextView) convertView.findViewById(R.id.name);
            durationView = (TextView) convertView.findViewById(R.id.video_dutation_text);
            thumbView = (ImageView) convertView.findViewById(R.id.photo);
            shareButton = (ImageView)convertView.findViewById(R.id.video_share);
            shareText = (TextView)convertView.findViewById(R.id.video_share_text);
            likeButton = (ImageView) convertView.findViewById(R.id.video_thumb_up);
            removeText = (TextView) convertView.findViewById(R.id.remove_fav_video_text);

            // Tapping the thumbnail or the title opens CustomLightboxActivity with the video's id
            // under "KEY_VIDEO_ID".
            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() is -1 while a layout is pending; the tap is then ignored.
                    VideoInfoFav video = (VideoInfoFav) getItem(getAdapterPosition());
                    if (video == null) return;
                    Intent intent = new Intent(context, CustomLightboxActivity.class);
                    intent.putExtra("KEY_VIDEO_ID", video.getVideoId());
                    context.startActivity(intent);
                }
            });

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoInfoFav video = (VideoInfoFav) getItem(getAdapterPosition());
                    if (video == null) return;

                    Intent intent = new Intent(context, CustomLightboxActivity.class);
                    intent.putExtra("KEY_VIDEO_ID", video.getVideoId());
                    context.startActivity(intent);
                }
            });

            // The share icon and the share text both run shareVideo().
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareVideo();
                }
            });

            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareVideo();
                }
            });

            // The remove text and the thumb-up button both run the same confirmation flow.
            removeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmRemove();
                }
            });

            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmRemove();
                }
            });


        }

        private void confirmRemove() {
            VideoInfoFav video = (VideoInfoFav) getItem(getAdapterPosition());
            if (video == null) return;
            Realm objectStore = Realm.getInstance(getContext());
            // Fetches the record again by id, and the dialog's OK handler passes this result to
            // removeVideo().
            final VideoInfoFav query = objectStore.where(VideoInfoFav.class)
                    .equalTo("id", video.getId())
                    .findFirst();
            objectStore.close();

            // Nothing is deleted until OK is pressed; cancel only closes the dialog.
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.delete_item)
                    .setMessage(R.string.delete_item_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            removeVideo(query);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .show();


        }

        private void shareVideo() {
            VideoInfoFav video = (VideoInfoFav) getItem(getAdapterPosition());
            if (video == null) return;
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Subject is a resource string, then the video title, then a closing quote.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.mira_este_video) + video.getTitle() + "\" ");
            // Body is the watch link built from videoId, followed by resource strings, the app
            // name in quotes and a store link built from this app's own package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + video.getVideoId() + context.getString(R.string.me_encanta) + "\n" + context.getString(R.string.por_cierto_la_app_se_llama) + "'"  +context.getResources().getString(R.string.app_name) + "' " + context.getString(R.string.si_quieres_la_puedes_descargar_aqui)+"\n https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n");
            // A plain-text type lets any app that accepts shared text receive the intent.
            shareIntent.setType("text/plain");
            context.startActivity(shareIntent);
        }

        private void removeVideo(VideoInfoFav query) {
            Realm objectStore = Realm.getInstance(getContext());
            // Realm only permits deletion inside a write transaction, so the begin and commit must
            // wrap deleteFromRealm().
            objectStore.beginTransaction();
            query.deleteFromRealm();
            objectStore.commitTransaction();
            objectStore.close();
            // Re-queries all favourites and notifies the adapter, so the deleted row disappears
            // and positions shift.
            reloadVideos();
        }
    }
}
