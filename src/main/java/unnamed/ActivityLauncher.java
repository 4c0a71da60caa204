package unnamed;

/**
 * The contract NFC_activity registers its ResultCallback with (start an activity for its result),
 * from the Activity Result API that this build's androidx.activity (1.0.0) does not have.
 */
public final class ActivityLauncher {
}
