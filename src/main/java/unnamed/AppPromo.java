package unnamed;

/**
 * An app shown in the promo row: its title, the name of its drawable and its store package.
 */
public class AppPromo {

    /**
     * All fields are final; a promo is fixed once it is built.
     */
    private final String title;
    private final String image;
    private final String packageName;

    public AppPromo(String title, String notUsed, String image, String packageName) {
        this.title = title;
        this.image = image;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return the name of the promo's drawable
     */
    public String getImage() {
        return image;
    }

    public String getPackageName() {
        return packageName;
    }
}
