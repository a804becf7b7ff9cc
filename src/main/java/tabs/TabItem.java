package tabs;

/**
 * One tab of the main login screen: the login method it stands for and its title.
 * Types: 1 password, 2 certificate, 3 SIM quick, 4 QR code, 5 admin SMS, 6 mobile token,
 * 7 SIM shield.
 */
public final class TabItem {
    public final int type;
    public final String title;

    public TabItem(int type, String title) {
        this.type = type;
        this.title = title;
    }
}
