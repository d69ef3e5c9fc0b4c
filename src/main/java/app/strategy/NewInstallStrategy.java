package app.strategy;

/** Strategy 4, forced: the event is stored and uploaded at once. */
public class NewInstallStrategy extends NewInstallRetryStrategy {

    @Override
    public long getDelay(int queueSize) {
        // No delay for any queue size, so events are never held back to be grouped.
        return 0;
    }
}
