package app.strategy;

/**
 * Strategy 1: a new install on Wi-Fi. Its events are stored at once and uploaded as soon as stored;
 * the stored batches that failed before are retried with them.
 */
public class NewInstallRetryStrategy extends ActiveStrategy {

    @Override
    public boolean isUrgent() {
        // Always urgent; the upload check is the one inherited from ActiveStrategy.
        return true;
    }
}
