/*
 * Holds controller row data. The one-argument constructor carries the use_time that getControllers
 * reads back. The four-argument one leaves it null, because saveController stamps the current time
 * itself.
 */
package app.sdp.db;

public final class ControllerEntry extends TimedEntry {
    public String controller;
    public int port;
    public String seed;
    public String seedPassword;

    public ControllerEntry(String useTime) {
        super(useTime);
    }

    public ControllerEntry(String controller, int port, String seed, String seedPassword) {
        super(null);
        this.controller = controller;
        this.port = port;
        this.seed = seed;
        this.seedPassword = seedPassword;
    }
}
