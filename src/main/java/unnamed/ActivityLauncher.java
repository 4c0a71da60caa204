package unnamed;

/** The contract NFC_activity registers its ResultCallback with: start an activity for its result. */
public final class ActivityLauncher {
}
