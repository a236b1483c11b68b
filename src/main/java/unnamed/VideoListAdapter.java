package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.alarm_notif.AlarmReceiver;
import com.lorbemex.genericyoutuber.alarm_notif.SampleBootReceiver;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.bumptech.glide.Glide;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;

import java.util.List;

/**
 * Binds a list of channels to rows with a like toggle; each row's toggle state is kept in default
 * shared preferences under the item's id.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> implements ItemClickListener {
    private List<VideoItem> items;
    private Context context;
    private AppContextHolder holder;
    private FragmentManager fragmentManager;

    public VideoListAdapter(Context context, List<VideoItem> items, AppContextHolder holder, FragmentManager fragmentManager) {
        this.context = context;
        this.items = items;
        this.holder = holder;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Returns the total number of items in the data set hold by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // Reads the shared list directly, so changes to it need a notify call before the view
        // reflects them.
        return items.size();
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        // The same list instance goes to every holder, so holders read current positions from it
        // rather than a copy.
        return new VideoViewHolder(view, this, this.context, items);
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        String name = item.getIconName();
        // Resolves the drawable by its resource name at runtime; an unknown name yields 0.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        Glide.with(holder.avatarView.getContext())
                .load(Integer.valueOf(id))
                .centerCrop()
                .into(holder.avatarView);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored flag is keyed by the item id and defaults to false for channels never
        // toggled.
        Boolean active = prefs.getBoolean(items.get(position).getId(), false);
        // Set on every bind because holders are recycled and would otherwise keep another row's
        // state.
        holder.likeButton.setLiked(active);
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Only the like button id is distinguished; clicks elsewhere on the row fall through with
        // no action here.
        if (view.getId() == R.id.youtube_btn) {
            // The like button handles its own state through the like listener.
        }
    }

    /**
     * One holder per row; it implements the like listener so toggles update the subscription
     * counter and the per-channel flag.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder
            implements OnLikeListener, View.OnClickListener {
        public TextView titleView;
        public ImageView avatarView;
        public ItemClickListener listener;
        public LikeButton likeButton;

        private Context context;
        private SharedPreferences prefs;
        private List<VideoItem> items;

        public VideoViewHolder(View view, ItemClickListener listener,
                               Context context, List<VideoItem> items) {
            super(view);

            this.context = context;
            this.items = items;


            // Cached once per holder so the like callbacks need no context lookup.
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            titleView = (TextView) view.findViewById(R.id.list_item_textview);
            avatarView = (ImageView) view.findViewById(R.id.avatar);
            likeButton = (LikeButton) view.findViewById(R.id.youtube_btn);
            this.listener = listener;
            view.setOnClickListener(this);
            // Registers this holder for like and unlike events before the drawables are set.
            likeButton.setOnLikeListener(this);
            setupLikeDrawables();
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION while a layout is pending.
            listener.onItemClick(view, getAdapterPosition());
            // A tap anywhere on the row toggles the like button, which in turn fires liked() or unLiked().
            likeButton.performClick();

        }


        // Channel switched on: count the subscription, start the alarm for the first one
        // and remember the channel's latest upload.
        @Override
        public void liked(LikeButton likeButton) {
            // While a layout is pending there is no row to switch, so nothing is counted.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The counter gates the alarm: it is scheduled only when going from 0 to 1 active
            // subscriptions.
            int result = prefs.getInt("numActiveSubscriptions", 0);
            if (result == 0)
                scheduleAlarm(this.avatarView);

            result += 1;
            SharedPreferences.Editor spEditorWeek = prefs.edit();
            spEditorWeek.putInt("numActiveSubscriptions", result);
            spEditorWeek.commit();
            SharedPreferences.Editor spEditorWeek2 = prefs.edit();
            spEditorWeek2.putBoolean(items.get(getAdapterPosition()).getId(), true);
            spEditorWeek2.commit();
            // Runs after the flag is stored, so the channel is already marked active when the
            // request starts.
            fetchLatestUpload(items.get(getAdapterPosition()));

        }

        private void fetchLatestUpload(final VideoItem video) {
            GsonFactory jsonFactory = new GsonFactory();
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            YouTube youtube = new YouTube.Builder(transport, jsonFactory, null)
                    .setRootUrl(context.getResources().getString(R.string.youtube_api_root_url))
                    .setApplicationName(context.getResources().getString(R.string.app_name))
                    .build();

            // Here we request the most recent video from the given channel.
            VideoList list = new VideoList(video.getChannelId());

            // The task runs off the main thread; onPostExecute forwards the result to handleResult
            // on the UI thread.
            new LatestUploadTask(youtube) {
                @Override
                public void onPostExecute(Pair<String, List<Video>> objects) {
                    handleResult(objects);
                }

                public void handleResult(Pair<String, List<Video>> result) {
                    // Store the id of the newest video of the channel.
                    if (result != null) {
                        // Only the first video of the result is stored, taken as the channel's
                        // newest upload.
                        VideoList listaVideos = new VideoList(video.getChannelId());
                        listaVideos.addAll(result.second);
                        if (listaVideos.size() != 0) {
                            String nuevoId = listaVideos.get(0).getId();
                            SharedPreferences.Editor spEditorWeek = PreferenceManager
                                    .getDefaultSharedPreferences(VideoViewHolder.this.context).edit();
                            // The key is "lastUpload_" plus the item id, for example
                            // "lastUpload_abc" for id "abc".
                            spEditorWeek.putString("lastUpload_" + video.getId(), nuevoId);
                            spEditorWeek.commit();
                        }
                    }
                }

            }.execute(list.playlistId, list.getPageToken());

        }

        // Channel switched off: count down the subscriptions and stop the alarm when none is left.
        @Override
        public void unLiked(LikeButton likeButton) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // Clamped at zero so an unlike without a matching like never drives the counter
            // negative.
            int result = prefs.getInt("numActiveSubscriptions", 0) - 1;
            if (result < 0)
                result = 0;
            SharedPreferences.Editor spEditor = prefs.edit();
            spEditor.putInt("numActiveSubscriptions", result);
            spEditor.commit();
            // The alarm is cancelled only when the last active subscription is removed.
            if (result == 0)
                cancelAlarm(this.avatarView);
            SharedPreferences.Editor spEditor2 = prefs.edit();
            spEditor2.putBoolean(items.get(getAdapterPosition()).getId(), false);
            spEditor2.commit();
        }


        /**
         * Both states use the same icon; only the colour differs, grey when off and dark red when
         * on.
         */
        public void setupLikeDrawables() {
            likeButton.setUnlikeDrawable(new BitmapDrawable(context.getResources(),
                    new IconicsDrawable(context, CommunityMaterial.Icon.cmd_youtube_play)
                    .colorRes(android.R.color.darker_gray)
                    .sizeDp(25)
                    .toBitmap()));
            likeButton.setLikeDrawable(new BitmapDrawable(context.getResources(),
                    new IconicsDrawable(context, CommunityMaterial.Icon.cmd_youtube_play)
                    .colorRes(android.R.color.holo_red_dark)
                    .sizeDp(25)
                    .toBitmap()));
        }


        public void scheduleAlarm(View view) {
            try {
                AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(this.context, AlarmReceiver.class);
                intent.putExtra(AlarmReceiver.alarmExtraKey, AlarmReceiver.alarmExtraKey);
                // Request code 1234567 and the same extra must match cancelAlarm, or cancel will
                // not find this PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, PendingIntentConstants.requestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // Fires immediately, then repeats every hour, waking the device.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), TimeConstants.ONE_HOUR_MS, pendingIntent);

                // Enable SampleBootReceiver to automatically restart the alarm when the
                // device is rebooted.
                ComponentName receiver = new ComponentName(this.context, SampleBootReceiver.class);
                PackageManager pm = this.context.getPackageManager();

                // Enabled alongside the alarm so it is restored after reboot; cancelAlarm disables
                // it again.
                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                // Any failure is only logged; the subscription counter was already read and is
                // still incremented afterwards.
                e.printStackTrace();
            }
        }

        public void cancelAlarm(View view) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra(AlarmReceiver.alarmExtraKey, AlarmReceiver.alarmExtraKey);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PendingIntentConstants.requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Cancelling needs an equal intent and request code; extras do not take part in the
            // match.
            alarmManager.cancel(pendingIntent);
            ComponentName receiver = new ComponentName(context, SampleBootReceiver.class);
            PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }
}
