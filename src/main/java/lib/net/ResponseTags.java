package lib.net;

/**
 * Tag names of the server's replies.
 */
public interface ResponseTags {

	/** Root element of every reply. */
	String RESULT = "resp";
}
