package app.smartcard;

/**
 * One entry in the order ChannelSelector tries channels in.
 */
public interface ChannelOption {
}
