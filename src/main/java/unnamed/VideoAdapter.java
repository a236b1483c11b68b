/*
 * Binds video data held in a VideoList to card views in a RecyclerView and drives paging. The list
 * is shared with the code that created the adapter, which appends fetched pages to it, so each
 * bind reads it live. A bind fills a card's title, age text, thumbnail, duration and view count,
 * and reads the Realm favourites store to set the star. Binding the last row while the list holds
 * a next-page token posts a page request to the listener. Taps open the player activity, share a
 * link, or add or remove a favourite record.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.youtube.player.CustomLightboxActivity;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.util.Locale;

import org.joda.time.DateTime;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * Groups digits in threes with the default locale's symbols, so a count of 1234567 shows as
     * 1,234,567 in an English locale.
     */
    private static final DecimalFormat numberFormat = new DecimalFormat("#,###,###");

    /**
     * Held by reference: the fragment appends pages to this same list, and its size, items and
     * page token are read afresh on every bind and count.
     */
    private final VideoList videos;

    /**
     * May be null, in which case no further pages are ever requested.
     */
    private final VideoListFragment.PageRequestListener listener;

    /**
     * Constructor
     *
     * @param videos - The List with video items
     * @param listener - The listener that will be notified when it's time to load more videos
     */
    public VideoAdapter(final VideoList videos, final VideoListFragment.PageRequestListener listener) {
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        bindHolder(holder, position);
    }
    /**
     * Inflates a card without attaching it, since the RecyclerView attaches rows itself; the view
     * type is ignored, so every row uses the same layout.
     */
    public VideoViewHolder inflateHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.youtube_video_card, parent, false);

        return new VideoViewHolder(view);
    }

    /**
     * Listeners are set again on every bind because holders are reused for other rows; each
     * closure captures this row's video, snippet and thumbnail URL instead of reading the holder
     * later.
     */
    public void bindHolder(
        final VideoViewHolder holder, final int position) {

        // Returns early on an empty list so get(position) is never reached without data.
        if (videos.size() == 0) {
            return;
        }

        final Video video = videos.get(position);

        final VideoSnippet snippet = video.getSnippet();
        final VideoContentDetails details = video.getContentDetails();
        final VideoStatistics statistics = video.getStatistics();

        final String thumbUrl;
        // Lollipop and newer load the high-resolution thumbnail, older devices the medium one; the
        // chosen URL also serves as the favourite record's key below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            thumbUrl = snippet.getThumbnails().getHigh().getUrl();
        }
        else {
            thumbUrl = snippet.getThumbnails().getMedium().getUrl();
        }

        // The published time is turned into text here and parsed again by millisSincePublished,
        // which subtracts it from the device clock.
        final String toStringPubDate = video.getSnippet().getPublishedAt().toString();

        Log.d("test_pub_date", "toStringPubDate: "+toStringPubDate);

        final long millsSincePublished = millisSincePublished(toStringPubDate);
        Log.d("test_pub_date", "intervalSincePublished in mills: "+millsSincePublished);


        final String legibleSincePublished = formatTimeSince(millsSincePublished, holder.context);
        Log.d("test_pub_date", "legibleSincePublished: "+legibleSincePublished);

        holder.title.setText(snippet.getTitle());
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.context, CustomLightboxActivity.class);
                intent.putExtra("KEY_VIDEO_ID", video.getId());
                holder.context.startActivity(intent);
            }
        });

        // Spanish, detected by its three-letter ISO code, puts the localized word before the
        // amount with no space added here; every other language puts it after, joined by one
        // space.
        if (Locale.getDefault().getISO3Language().equals("spa")) {
            holder.publishedText.setText(holder.context.getString(R.string.hace) + legibleSincePublished);
        }
        else {
            holder.publishedText.setText(legibleSincePublished + " " + holder.context.getString(R.string.ago));
        }

        Picasso.with(holder.context).load(thumbUrl).fit().into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.context, CustomLightboxActivity.class);
                intent.putExtra("KEY_VIDEO_ID", video.getId());
                holder.context.startActivity(intent);
            }
        });

        // Favourites are looked up by thumbnail URL, which is what liked() stores as the record
        // id, so the star is set exactly when a record with this URL exists.
        VideoInfoFav video2 = Realm.getInstance(holder.context).where(VideoInfoFav.class).equalTo("id", thumbUrl).findFirst();

        // si existe el video en favoritos ponemos el estrella
        if (video2 != null) {
            holder.starButton.setLiked(true);
        } else {
            holder.starButton.setLiked(false);
        }

        // Tapping the label forwards to the star button's click handling, so both take one path.
        holder.addFavText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.starButton.callOnClick();
            }
        });

        holder.starButton.setOnLikeListener(new OnLikeListener() {

            @Override
            public void liked(LikeButton likeButton) {

                // Realm writes must run inside a transaction; the existence check below keeps a
                // repeated tap from storing a second record with the same id.
                final Realm objectStore = Realm.getInstance(holder.context);

                // Id and thumbnail URL get the same value; the duration is stored already
                // formatted, for example "4:13", and the timestamp records when the favourite was
                // added.
                VideoInfoFav favVideo = new VideoInfoFav();
                favVideo.setId(thumbUrl);
                favVideo.setTitle(snippet.getTitle());
                favVideo.setThumbnailUrl(thumbUrl);
                favVideo.setVideoId(video.getId());
                favVideo.setDuration(formatDuration(details.getDuration()));
                favVideo.setTimestamp(System.currentTimeMillis());

                VideoInfoFav vid = objectStore.where(VideoInfoFav.class).equalTo("id", favVideo.getId()).findFirst();

                if (vid!=null) {
                    Toast.makeText(holder.context, R.string.video_ya_esta_en_favoritos, Toast.LENGTH_SHORT).show();
                } else {
                    objectStore.beginTransaction();
                    objectStore.copyToRealm(favVideo);
                    objectStore.commitTransaction();

                    Snackbar.make(holder.title, R.string.video_added_to_favourites, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                final Realm objectStore = Realm.getInstance(holder.context);

                // Deletes the record matching this card's thumbnail URL; when none exists, only a
                // toast is shown and nothing is written.
                VideoInfoFav video = objectStore.where(VideoInfoFav.class).equalTo("id", thumbUrl).findFirst();

                if (video!=null) {
                    objectStore.beginTransaction();
                    video.deleteFromRealm();
                    objectStore.commitTransaction();

                    Snackbar.make(holder.title, R.string.video_eliminado_de_favoritos, Snackbar.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(holder.context, R.string.video_ya_se_elimino_de_favoritos, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // One listener serves both the share icon and its label. The subject is a localized
        // prefix, the title and a closing quote; the body holds the watch link, localized
        // sentences, the app name and a store link built from the package name.
        View.OnClickListener shareVideoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_SUBJECT, holder.context.getString(R.string.mira_este_video_de_youtube) +
                    snippet.getTitle() + "\" ");
                i.putExtra(Intent.EXTRA_TEXT,
                    "http://www.youtube.com/watch?v="
                    + video.getId() +
                    holder.context.getString(R.string.me_encanta2) + "\n" +
                    holder.context.getString(R.string.por_cierto_la_app_se_llama) +
                    "'" + holder.context.getResources().getString(R.string.app_name) + "' " +
                    holder.context.getString(R.string.y_si_quieres_la_puedes_descargar_aqui) + " " +
                    "https://play.google.com/store/apps/details?id=" + holder.context.getPackageName() + "\n" + "\n"
                );
                i.setType("text/plain");
                holder.context.startActivity(i);
            }
        };
        holder.shareButton.setOnClickListener(shareVideoListener);
        holder.shareText.setOnClickListener(shareVideoListener);

        holder.durationText.setText(formatDuration(details.getDuration()));

        // A missing count makes DecimalFormat throw, since it formats only numbers; the catch
        // shows an empty count instead of failing the whole bind.
        try {
            holder.viewCount.setText(numberFormat.format(statistics.getViewCount()));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            holder.viewCount.setText("");
        }

        if (listener != null) {
            final String nextPageToken = videos.getPageToken();

            // Only the last row, and only while a token exists, triggers a request, so a null or
            // empty token ends paging. The call is posted to the item view so the listener, which
            // inserts rows and notifies the RecyclerView, runs after this bind rather than during
            // it.
            if (!isEmpty(nextPageToken) && position == videos.size() - 1) {
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPageRequested(position, nextPageToken);
                    }
                });
            }
        }
    }

    /**
     * Picks the largest unit that fits, by whole-number division: seconds below 60, minutes below
     * 3600, hours below 86400, days below 604800 (7 days), weeks below 2419200 (28 days), months
     * below 29030400 (12 such months), then years. A plural suffix is added only above one, and
     * months use their own suffix. Example: 90,000,000 ms is 90,000 s, which lands in the day
     * range as 1 with the day string and no suffix.
     */
    private String formatTimeSince(long millisSincePublished, Context context) {

        String result = "";

        long secondsSincePublished = millisSincePublished / 1000;

        if (secondsSincePublished < 60) {
            result = secondsSincePublished + context.getString(R.string.segundo);
            if (secondsSincePublished > 1)
                result = result + context.getString(R.string.s);
        }
        else if (secondsSincePublished < 3600) {
            long minutes = secondsSincePublished / 60;
            result = minutes + context.getString(R.string.minuto);
            if (minutes > 1)
                result = result + context.getString(R.string.s);
        }
        else if (secondsSincePublished < 86400) {
            long hours = secondsSincePublished / 3600;
            result = hours + context.getString(R.string.hora);
            if (hours > 1)
                result = result + context.getString(R.string.s);
        }
        else if (secondsSincePublished < 604800) {
            long days = secondsSincePublished / 86400;
            result = days + context.getString(R.string.dia);
            if (days > 1)
                result = result + context.getString(R.string.s);
        }
        else if (secondsSincePublished < 2419200) {
            long weeks = secondsSincePublished / 604800;
            result = weeks + context.getString(R.string.semana);
            if (weeks > 1)
                result = result + context.getString(R.string.s);
        }
        else if (secondsSincePublished < 29030400) {
            long months = secondsSincePublished / 2419200;
            result = months + context.getString(R.string.mes);
            if (months > 1)
                result = result + context.getString(R.string.es);
        }
        else {
            long years = secondsSincePublished / 29030400;
            result = years + context.getString(R.string.year);
            if (years > 1)
                result = result + context.getString(R.string.s);
        }

        return result;
    }

    /**
     * Parses the ISO 8601 text with Joda-Time, keeping its offset, and returns device time minus
     * that instant in milliseconds; a publish time ahead of the device clock gives a negative
     * value, which formatTimeSince shows as seconds.
     */
    private long millisSincePublished(final String dateTime) {

        final DateTime dateTimeWithZone = new DateTime(dateTime);

        final long millsSinceUnixEpoch = dateTimeWithZone.getMillis();
        Log.d("test_pub_date", "millisSinceUnixEpoch: "+millsSinceUnixEpoch);

        return System.currentTimeMillis() - millsSinceUnixEpoch;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Returns whether the given string is empty of not
     *
     * @param str A string to check
     * @return true if string is null or zero length, false otherwise
     */
    private boolean isEmpty(final String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Turns an ISO 8601 duration into m:ss, or h:mm:ss from one hour, and expects a two-character
     * "PT" prefix. "PT4M13S" gives "4:13", "PT5M" gives "5:00", "PT7S" gives "0:07" and
     * "PT1H2M3S" gives "1:02:03". A null duration throws.
     */
    private String formatDuration(String duration) {
        // The hours, when present, are taken off first, and the rest is read as below.
        String hours = "";
        int hoursEnd = duration.indexOf('H');
        // A result of -1 means no hours. For "PT1H2M3S", hours becomes "1:" and the rest is
        // rebuilt as "PT2M3S", so the parsing below sees the same prefix.
        if (hoursEnd > 0) {
            hours = duration.substring(2, hoursEnd) + ":";
            duration = "PT" + duration.substring(hoursEnd + 1);
        }
        boolean containsS = duration.indexOf('S') > 0;
        boolean containsM = duration.indexOf('M') > 0;

        String minutes, seconds;

        // Drops the two-character prefix and, when seconds are present, the trailing S: "PT4M13S"
        // becomes "4M13", while "PT5M" becomes "5M".
        if (containsS) {
            duration = duration.substring(2, duration.length() - 1);
        }
        else {
            duration = duration.substring(2, duration.length());
        }

        // Splitting "4M13" on M gives minutes "4" and seconds "13"; "5M" keeps its M, so the
        // minutes are cut just before it instead.
        if (containsM && containsS) {
            String[] split = duration.split("M");
            minutes = split[0];
            seconds = split[1];
        }
        else if (containsM) {
            int indx = duration.indexOf('M');
            minutes = duration.substring(0, indx);
            seconds = "00";
        }
        else if (containsS) {
            minutes = "0";
            seconds = duration;
        }
        else {
            // Reached when only hours were present: "PT1H" is rebuilt as "PT", giving 0 and 00,
            // which the padding below turns into "1:00:00".
            minutes = "0";
            seconds = "00";
        }

        // Pads single-digit seconds, so "7" shows as "07", and after hours the minutes too.
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        if (!hours.isEmpty() && minutes.length() == 1) {
            minutes = "0" + minutes;
        }

        return hours + minutes + ":" + seconds;

    }

    /**
     * ViewHolder class that holds all UI elements of the item layout
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * The card's context, used during binding to start activities, load images, open the
         * favourites store and read strings.
         */
        public final Context context;
        public final TextView title;
        public final TextView publishedText;
        public final TextView durationText;
        public final TextView shareText;
        public final ImageView thumbnail;
        public final ImageView shareButton;
        public final TextView viewCount;
        public LikeButton starButton;
        public TextView addFavText;

        /**
         * Looks each view up once per inflated card, so repeated binds reuse these references
         * without searching the view tree again.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            title = (TextView) itemView.findViewById(R.id.video_title);
            publishedText = (TextView) itemView.findViewById(R.id.sincePublished);
            thumbnail = (ImageView) itemView.findViewById(R.id.video_thumbnail);
            shareButton = (ImageView) itemView.findViewById(R.id.video_share);
            shareText = (TextView) itemView.findViewById(R.id.video_share_text);
            durationText = (TextView) itemView.findViewById(R.id.video_dutation_text);
            viewCount = (TextView) itemView.findViewById(R.id.video_view_count);
            starButton = (LikeButton) itemView.findViewById(R.id.star_button);
            addFavText = (TextView) itemView.findViewById(R.id.add_fav_video_text);
        }
    }
}
