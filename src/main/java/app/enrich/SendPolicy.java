/*
 * Decides from elapsed time, attempt count and phase whether to send.
 */
package app.enrich;

public interface SendPolicy {
    boolean shouldSend(long elapsed, int attempt, int phase);
}
