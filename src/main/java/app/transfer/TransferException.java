package app.transfer;

/** A request body or transfer that could not be made. */
public class TransferException extends Exception {
}
