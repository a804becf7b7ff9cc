package widget;

/**
 * Hands a posted task the object it works on (the log screen for its auto-scroll).
 */
public final class OwnerHolder {
    public final Object owner;

    public OwnerHolder(Object owner) {
        this.owner = owner;
    }
}
