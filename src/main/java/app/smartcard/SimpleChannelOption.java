package app.smartcard;

/**
 * kind 0 is the OMAPI channel, kind 1 the telephony channel.
 */
public final class SimpleChannelOption implements ChannelOption {
    public final int kind;

    public SimpleChannelOption(int kind) {
        this.kind = kind;
    }
}
