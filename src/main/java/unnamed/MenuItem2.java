/*
 * Fixed menu entry holding a title, a numeric id and a code. toString() returns only the title, so
 * any widget that renders items through toString() shows just the title.
 */
package unnamed;

public class MenuItem2 {

    private String title;
    private int id;
    private String code;
    private String idText;

    public MenuItem2(String title, int id, String code) {
        this.title = title;
        this.id = id;
        this.code = code;
        this.idText = String.valueOf(id);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return title;
    }

}
