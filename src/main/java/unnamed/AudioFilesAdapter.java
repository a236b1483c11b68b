/*
 * Lists the Parse objects stored under a class named by youtuberName, newest first, one row each,
 * with the title and a fixed avatar picked by that name. Tapping a row streams the object's
 * "audiofile" through one MediaPlayer that all rows share, so starting a clip stops whichever clip
 * was playing. The row's set-and-share button downloads the same file's bytes in the background,
 * then opens a bottom sheet. A choice there either saves the bytes as a ringtone, notification or
 * alarm sound through RingtoneSaver, or hands them to ShareHelper. Saving first calls
 * checkWriteSettings, and showResult reports the outcome in a toast.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cocosw.bottomsheet.BottomSheet;
import com.lorbemex.frasestop.R;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * ParseQueryAdapter builds the rows from the query made in the constructor; getItemView only fills
 * the row view and wires its listeners.
 */
public class AudioFilesAdapter extends ParseQueryAdapter<ParseObject> {

/**
 * Public and reassigned on every getItemView call, so it holds the avatar of the row bound most
 * recently, not of any particular row.
 */
public ImageView avatar;
private Activity activity;
private String youtuberName;

    Context context;
    /**
     * Shared by every row's click handler. It is passed in by the caller and replaced with a new
     * player only when it is null.
     */
    MediaPlayer player;


public AudioFilesAdapter(Context context,
                         final String youtuberName, MediaPlayer player, FragmentManager fragmentManager, Activity activity) {

    // Use the QueryFactory to construct a PQ that will return
    // the objects of the given class
    super(context, new ParseQueryAdapter.QueryFactory<ParseObject>() {
        // ParseQueryAdapter calls this whenever it loads. The class queried is the youtuberName
        // captured from the constructor parameter, so each adapter lists a single Parse class.
        public ParseQuery create() {
            ParseQuery query = new ParseQuery(youtuberName);
                // At most 999 objects come back in one load, newest first by the createdAt
                // timestamp.
                query.setLimit(999);
                query.orderByDescending("createdAt");
                return query;
        }
    });
    // These fields are assigned after super() because Java requires the super call first; the
    // query factory reads youtuberName from the parameter, not from this field.
    this.player = player;
    this.context = context;
    this.fragmentManager = fragmentManager;
    this.activity = activity;
    this.youtuberName = youtuberName;
}

private FragmentManager fragmentManager;
public ImageView setAndShareButton;

    public View getItemView(final ParseObject todo, View view, ViewGroup parent) {
    if (view == null) {
        // Inflated without a parent. A recycled view skips this and keeps its old listeners until
        // they are replaced below.
        view = View.inflate(getContext(), R.layout.activity_audio_files_item, null);
    }

    // Add and download the image
    super.getItemView(todo, view, parent);
    // Add the title view
    TextView titleTextView = (TextView) view.findViewById(R.id.list_item_textview);
    // A row with no title is cleared, so a recycled row does not keep the previous text.
    if(todo.getString("title") != null){
        titleTextView.setText(todo.getString("title"));
    } else {
        titleTextView.setText("");
    }


            avatar =
            (ImageView) view.findViewById(R.id.avatar);
            // Literal name comparisons map each known class name to its bundled avatar. equals is
            // called on the constant, so a null youtuberName falls through to the default branch
            // instead of throwing.
            if("Alexby11".equals(youtuberName)){
                avatar.setImageResource(R.drawable.alexby_circle_avatar_50);
            }else if("Vegetta".equals(youtuberName)){
                avatar.setImageResource(R.drawable.vegetta_circle_avatar_50);
            }else if("Random".equals(youtuberName)){
                avatar.setImageResource(R.drawable.pacman_circle);
            }else if("pewdiepie".equals(youtuberName)){
                avatar.setImageResource(R.drawable.pewdiepie_avatar);
            }else if("Mangel".equals(youtuberName)){
                avatar.setImageResource(R.drawable.mangel_circle_avatar_50);
            }else if("Elrubius".equals(youtuberName)){
                avatar.setImageResource(R.drawable.elrubius_circle_avatar_50);
            }else if("Giorgio".equals(youtuberName)){
                avatar.setImageResource(R.drawable.giorgio_circle_avatar_50);
            }else if("Willyrex".equals(youtuberName)){
                avatar.setImageResource(R.drawable.willyrex_circle_avatar_50);
            }else if("Luzu".equals(youtuberName)){
                avatar.setImageResource(R.drawable.luzu_circle_avatar_50);
            }else if("Alexelcapo".equals(youtuberName)){
                avatar.setImageResource(R.drawable.alexelcapo_circle_avatar_50);
            }else if("Auronplay".equals(youtuberName)){
                avatar.setImageResource(R.drawable.auronplay_circle_avatar_50);
            }else if("Cheeto".equals(youtuberName)){
                avatar.setImageResource(R.drawable.cheeto_circle_avatar_50);
            }else if("Josemicod5".equals(youtuberName)){
                avatar.setImageResource(R.drawable.josemicod5_circle_avatar_50);
            }else if("Loulogio".equals(youtuberName)){
                avatar.setImageResource(R.drawable.loulogio_circle_avatar_50);
            }else if("Wismichu".equals(youtuberName)){
                avatar.setImageResource(R.drawable.wismichu_circle_avatar_50);
            }else if("Bystaxx".equals(youtuberName)){
                avatar.setImageResource(R.drawable.staxx_circle_avatar_50);
            }else if("Chincheto".equals(youtuberName)){
                avatar.setImageResource(R.drawable.chincheto_circle_avatar_50);
            }else if("Sarinha".equals(youtuberName)){
                avatar.setImageResource(R.drawable.sarinha_circle_avatar_50);
            }else if("Tonacho".equals(youtuberName)){
                avatar.setImageResource(R.drawable.tonacho_circle_avatar_50);
            }else if("Itowngameplay".equals(youtuberName)){
                avatar.setImageResource(R.drawable.town_circle_avatar_50);
            }else if("Thegrefg".equals(youtuberName)){
                avatar.setImageResource(R.drawable.thegrefg_circle_avatar_50);
            }else if("Nexxuzhd".equals(youtuberName)){
                avatar.setImageResource(R.drawable.nexxuzhd_circle_avatar_50);
            }else if("Danirep".equals(youtuberName)){
                avatar.setImageResource(R.drawable.danirep_circle_avatar_50);
            }else if("Alphasniper97".equals(youtuberName)){
                avatar.setImageResource(R.drawable.alphasniper97_circle_avatar_50);
            }else if("Alphasniper97".equals(youtuberName)){
                avatar.setImageResource(R.drawable.alphasniper97_circle_avatar_50);
            }else{
                // Any name not listed gets the pacman_circle avatar, the same one used for
                // "Random".
                try{
                avatar.setImageResource(R.drawable.pacman_circle);}catch (Exception e){e.printStackTrace();
                }
            }


    // The listener is set again on every bind and replaces the one left from the row's previous
    // object.
    setAndShareButton = (ImageView) view.findViewById(R.id.newsetAndShare);
    setAndShareButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A row without an audiofile ignores the tap.
            ParseFile audiofile = todo.getParseFile("audiofile");
            if (audiofile != null) {
                // Fetches the whole file into memory on a background thread. done runs when the
                // download ends, and the sheet is shown only when it succeeded.
                audiofile.getDataInBackground(new GetDataCallback() {
                    @Override
                    public void done(final byte[] bytes, ParseException e) {
                        if (e == null) {
                            // List handed to RingtoneSaver. Each save case adds its own value
                            // before saving: 0 for ringtone, 1 for notification, 2 for alarm. A
                            // new list is made for each download, so every sheet starts with it
                            // empty.
                            final ArrayList<Integer> selected = new ArrayList<>();
                            new BottomSheet.Builder(activity)
                                    .title(context.getString(R.string.establecer) + todo.getString("title") + context.getString(R.string.como))
                                    .sheet(R.menu.menu_set_and_share_new)
                                    .listener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // which is the id of the chosen item from
                                            // menu_set_and_share_new; ids not listed here do
                                            // nothing.
                                            switch (which) {
                                                case R.id.set_ringtone:
                                                    // Ringtone
                                                    checkWriteSettings();
                                                    selected.add(0);
                                                    // The title is passed as both name arguments.
                                                    // checkWriteSettings does not wait for the user, so
                                                    // this save runs right away, whether or not the
                                                    // permission dialog has been answered.
                                                    Boolean ringtoneResult = RingtoneSaver.saveRingtone(selected, bytes, todo.getString("title"), todo.getString("title"), activity);
                                                    showResult(ringtoneResult);
                                                    break;
                                                case R.id.set_notification:
                                                    checkWriteSettings();
                                                    selected.add(1);
                                                    Boolean notificationResult = RingtoneSaver.saveRingtone(selected, bytes, todo.getString("title"), todo.getString("title"), activity);

                                                    showResult(notificationResult);
                                                    break;
                                                case R.id.set_alarm:
                                                    checkWriteSettings();
                                                    selected.add(2);
                                                    Boolean alarmResult = RingtoneSaver.saveRingtone(selected, bytes, todo.getString("title"), todo.getString("title"), activity);
                                                    showResult(alarmResult);
                                                    break;
                                                case R.id.share:
                                                    // Sharing does not call checkWriteSettings; only the
                                                    // three save cases do.
                                                    ShareHelper.share(activity, bytes, todo.getString("title"));
                                                    break;
                                            }
                                        }
                                    })
                                    .show();
                        } else {
                            // Any download error ends here with the connection toast, not only a
                            // lost connection.
                            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    });

    // Tapping the row itself plays its audio.
    view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ParseFile audiofile = todo.getParseFile("audiofile");
            if (audiofile != null) {
                String url = audiofile.getUrl();
                // The shared player is stopped if it is playing, then reset to the idle state,
                // because MediaPlayer accepts setDataSource only in that state.
                if (player != null) {

                    if(player.isPlaying()){
                        player.stop();
                    }
                    player.reset();
                } else {
                    // A player is created here only when none was passed in.
                    player = new MediaPlayer();

                }
                // The stream type must be set before preparation to take effect.
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                try {
                    player.setDataSource(url);
                    // Prepared off this thread; playback starts once the stream is ready.
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });
                    player.prepareAsync();


                } catch (IllegalArgumentException e) {
                    // A failure to set the source or to prepare is only printed, and the row stays
                    // silent.
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    });
    return view;
}

    /**
     * Unboxes result: true shows the success toast and false shows the failure toast.
     */
    private void showResult(Boolean result) {
        if (result) {
            Toast.makeText(context, R.string.accion_completada_con_exito, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.accion_no_se_completo, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Only asks for the permission. It returns as soon as the dialog is shown and does not report
     * whether the permission ends up granted. Below API 23 (M) it does nothing.
     */
    private void checkWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Here we check if we have write settings permission

            boolean canWriteSettings = Settings.System.canWrite(context);
            if (canWriteSettings == false) { // if false open the Permission Settings Screen

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder
                        .setMessage(R.string.para_establecer_sonido_necesita_habilitar_permiso)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // Opens the system screen for the write-settings
                                        // permission; the "package:" URI selects this app.
                                        Intent myIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        myIntent.setData(Uri.parse("package:" + context.getPackageName()));
                                        // NEW_TASK lets the start succeed even when context is not
                                        // an Activity.
                                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        try {
                                            // A failure to open the screen is logged, and nothing
                                            // else happens.
                                            context.startActivity(myIntent);
                                        } catch (Exception e) {
                                            Log.e("MainActivity", "error starting permission intent", e);
                                        }
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();

                // The button exists only after show(), so its colour is set afterwards; the hex
                // string is parsed into an ARGB int.
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#013220"));

            }
        }
    }

}
