// Stand-in for Realm's RealmConfiguration: where the object store (Realm) keeps its file.
package io.realm;

import android.content.Context;

import java.io.File;

/** The store file: "default.realm" in the app's files directory. */
public class RealmConfiguration {

    private final File file;

    private RealmConfiguration(File file) {
        this.file = file;
    }

    File getFile() {
        return file;
    }

    String getPath() {
        return file.getAbsolutePath();
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(context.getFilesDir(), "default.realm"));
        }
    }
}
