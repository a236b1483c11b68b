// Stand-in for Realm's RealmConfiguration: where the object store (ObjectStore) keeps its file.
package unnamed;

import android.content.Context;

import java.io.File;

/** The store file: "default.realm" in the app's files directory. */
public class RealmConfig {

    private final File file;

    private RealmConfig(File file) {
        this.file = file;
    }

    File getFile() {
        return file;
    }

    String getPath() {
        return file.getAbsolutePath();
    }

    public static class RealmConfigBuilder {

        private final Context context;

        public RealmConfigBuilder(Context context) {
            this.context = context;
        }

        public RealmConfig build() {
            return new RealmConfig(new File(context.getFilesDir(), "default.realm"));
        }
    }
}
