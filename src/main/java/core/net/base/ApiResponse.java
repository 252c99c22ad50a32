package core.net.base;

/**
 * What a finished call hands to its callback: the request itself, filled from the server's reply.
 */
public interface ApiResponse {
}
