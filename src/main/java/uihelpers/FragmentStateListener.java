package uihelpers;

/**
 * Fragment lifecycle callbacks registered with a fragment manager (its list n); the certificate
 * manager only removes one, so it hears nothing.
 */
public final class FragmentStateListener {
}
