package app.menu;

/**
 * One entry of the login-way popup menu: its id and its text.
 */
public final class MenuItem2 {
    public final int id;
    public final String title;

    public MenuItem2(int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
