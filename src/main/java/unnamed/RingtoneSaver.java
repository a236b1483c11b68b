/*
 * Writes audio bytes to an .mp3 file in a fixed ringtones folder, announces it to the media
 * scanner, registers it in the MediaStore audio table and sets it as the device default for the
 * chosen sound types. The list tipos selects the roles: 0 is ringtone, 1 is notification, 2 is
 * alarm, and any other value is ignored. The method returns false as soon as the folder or file
 * cannot be written, and true only after the default-sound updates ran without throwing.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorbemex.frasestop.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class RingtoneSaver {
    public static boolean saveRingtone(ArrayList<Integer> tipos,
                                       byte[] bytes, String titulo, String filename, Activity activity) {
        boolean resultadoOK = false;
        String fileSrc = filename + ".mp3";
        String fileSrcPath = "/sdcard/media/audio/ringtones/" + fileSrc;
        // The folder counts as ready when it already exists or mkdirs creates it; otherwise
        // nothing is written and false is returned.
        if (new File("/sdcard/media/audio/ringtones/").exists() ||
                new File("/sdcard/media/audio/ringtones/").mkdirs()) {
            try (FileOutputStream fos = new FileOutputStream("/sdcard/media/audio/ringtones/" + fileSrc)) {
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
        // Each role is stored as a boolean, so tipos = [0, 2] marks the entry as ringtone and
        // alarm but not notification.
        content.put(MediaStore.Audio.Media.IS_RINGTONE, tipos.contains(0));
        content.put(MediaStore.Audio.Media.IS_NOTIFICATION, tipos.contains(1));
        content.put(MediaStore.Audio.Media.IS_ALARM, tipos.contains(2));
        content.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
        // Deleting any row with the same file path before inserting keeps a rewritten file from
        // ending up with two MediaStore entries.
        activity.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                new String[]{soundFile.getAbsolutePath()});
        Uri newUri = activity.getContentResolver().insert(uri, content);

        try {
            if (tipos.contains(0))
                RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, newUri);
            if (tipos.contains(1))
                RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION, newUri);
            if (tipos.contains(2))
                RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM, newUri);
            // Reached only if no default-sound call threw; after an exception the stack trace is
            // printed and false is returned, though the file and its row stay in place.
            resultadoOK = true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return resultadoOK;
    }
}
