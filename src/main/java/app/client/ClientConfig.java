package app.client;

/**
 * What the client tells the servers about itself.
 */
public interface ClientConfig {
    boolean isPad();
    /**
     * Each implementation supplies both values; this interface fixes no format.
     */
    String getFakeIp();
}
