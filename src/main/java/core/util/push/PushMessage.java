package core.util.push;

import java.io.Serializable;

/**
 * A push message: its target id, title, content and numeric type. Travels between activities as a
 * Serializable extra.
 */
public class PushMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	String id = "";
	String title = "";
	String content = "";
	int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
