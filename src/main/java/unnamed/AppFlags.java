package unnamed;

/**
 * The switches of this app's home page, and the fan website it links to.
 */
public class AppFlags {
    /**
     * Static and mutable: a change holds for the rest of the process.
     */
    public static boolean showSounds = true;
    public static boolean showFanArt = true;
    public static boolean showWebsite = true;

    public static String websiteUrl = "https://www.example.org/";
    public static String websiteTitle = "Web de fans";
}
