/*
 * Saves a sound to the ringtones folder and offers it through a bottom-sheet grid of the apps that
 * handle an audio send intent. buildShareChooser prepares one ACTION_SEND intent with a subject, a
 * promotional text and, when saveForSharing succeeds, the file as a stream, then adds one sheet
 * entry per matching activity. Picking an entry clones that intent, points it at the chosen app's
 * component and starts it. The static sharedUri carries the saved file's URI from saveForSharing
 * to the intent, so saving must happen before the stream extra is added.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.cocosw.bottomsheet.BottomSheet;
import com.lorbemex.frasestop.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ShareHelper {
    public static void share(Activity activity, byte[] bytes, String titulo) {

        BottomSheet.Builder shareChooser = buildShareChooser(activity, bytes, titulo);
        // The file has already been written when the sheet appears, because buildShareChooser
        // saves it synchronously before returning.
        shareChooser.title(R.string.compartir_sonido_a_traves_de).grid().build().show();
    }


    /**
     * Set by saveForSharing and read right after it returns; it keeps the URI of the last saved
     * file between calls.
     */
    static Uri sharedUri;

    private static BottomSheet.Builder buildShareChooser(final Activity activity, byte[] bytes, String titulo) {
        Intent shareIntent;
        final BottomSheet.Builder builder = new BottomSheet.Builder(activity);
        PackageManager pManager = activity.getPackageManager();
        shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("audio/mp3");
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.escucha_esto));
        // Three string resources joined with the quoted app name, followed by a store link built
        // from this package name and two newlines.
        String mensajeShare = activity.getString(R.string.me_encanta_por_cierto_la_app_se_llama) + "'" + activity.getResources().getString(R.string.app_name) + "' " +
                activity.getString(R.string.y_si_quieres_la_puedes_descargar_aqui) +
                " https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n\n";
        shareIntent.putExtra(Intent.EXTRA_TEXT, mensajeShare);

        // If saving fails, the intent still goes out, carrying only the subject and text without
        // an attachment.
        if (saveForSharing(bytes, titulo, activity)) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, sharedUri);
        }


        // Flag 0 applies no filtering; each list index becomes the sheet item's id, which comes
        // back as which in the click listener to find the chosen app.
        final List<ResolveInfo> list = pManager.queryIntentActivities(shareIntent, 0);
        for (int i = 0; i < list.size(); i++) {
            builder.sheet(i, list.get(i).loadIcon(pManager),
                    list.get(i).loadLabel(pManager));
        }

        final Intent finalShareIntent = shareIntent;
        builder.listener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityInfo aInfo = list.get(which).activityInfo;
                ComponentName componentName = new ComponentName(aInfo.applicationInfo.packageName, aInfo.name);
                // Cloning lets each tap set its own component and flags without altering the
                // template intent shared by all entries.
                Intent intent = (Intent) finalShareIntent.clone();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(componentName);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.modal_activity_open_enter, R.anim.modal_activity_open_exit);

            }

        });

        return builder;

    }


    private static Boolean saveForSharing(byte[] bytes, String
            titulo, Activity activity) {
        Boolean resultadoOK = false;
        // The title doubles as the file name, so two sounds with the same title overwrite the same
        // file and MediaStore row.
        String fileSrc = titulo + ".mp3";
        String fileSrcPath = "/sdcard/media/audio/ringtones/" + fileSrc;
        if (new File("/sdcard/media/audio/ringtones/").exists() ||
                new File("/sdcard/media/audio/ringtones/").mkdirs()) {
            try (FileOutputStream fos = new FileOutputStream("/sdcard/media/audio/ringtones/" +
                        fileSrc)) {
                fos.write(bytes);
                fos.flush();
            } catch (FileNotFoundException e) {
                return resultadoOK;
            } catch (IOException e) {
                return resultadoOK;
            }

        } else {
            return resultadoOK;
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileSrcPath)));
        File soundFile = new File("/sdcard/media/audio/ringtones/", fileSrc);

        ContentValues content = new ContentValues();
        content.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
        content.put(MediaStore.MediaColumns.TITLE, titulo);
        content.put(MediaStore.MediaColumns.SIZE, soundFile.length());
        content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        content.put(MediaStore.Audio.Media.ARTIST, activity.getString(R.string.app_name));
        // Unlike RingtoneSaver, no ringtone, notification or alarm flags are set here, so the row
        // is a plain audio entry with the app name as artist.
        content.put(MediaStore.Audio.Media.IS_MUSIC, false);


        Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
        activity.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                new String[]{soundFile.getAbsolutePath()});
        activity.getContentResolver().insert(uri, content);
        // The stream URI is the file path itself, not the content URI that insert returned.
        sharedUri = Uri.parse("file://" + fileSrcPath);
        // Once the file is written the result is true, whatever the delete and insert calls did.
        resultadoOK = true;


        return resultadoOK;
    }
}
