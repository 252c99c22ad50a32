/*
 * Lists express companies. The request sends only the session id and client system, and each item
 * tag in the response adds a Post with its id and name to posts.
 */
package com.api.request;

import com.app.AppConfig;
import com.bean.Post;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ExpressListRequest extends BaseXmlRequest {
	
	public ExpressListRequest(){}
	/**
	 * Never cleared, so reusing one instance for a second response appends its items to the
	 * earlier ones.
	 */
	ArrayList<Post> posts = new ArrayList<Post>();

	@Override
	protected String getPath() {
		return "yh_order_kdlist" + super.getPath();
	}


	@Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
    }
	
	@Override
	public void onStartTag(XmlPullParser data) throws XmlPullParserException, IOException {
		if(data.getName().equals("item")){
			Post item = new Post();
			item.setId(data.getAttributeValue(null, "id"));
			item.setName(data.getAttributeValue(null, "name"));
			posts.add(item);
		}
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<Post> getPosts() {
		return posts;
	}
}
