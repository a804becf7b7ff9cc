package app.compat3;

/**
 * One row of a login-method menu: its id (what the row selects) and its title.
 */
public final class MenuItem2 {
    public final int id;
    public final String title;

    public MenuItem2(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
