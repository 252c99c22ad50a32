/*
 * Fetches the spec list for the current session and parses it into GgItem entries (gg1), each
 * holding its GgChildItem children (gg2). Each child is attached to the open parent as soon as its
 * start tag arrives. The parent joins the list only when its end tag closes, and getItems returns
 * the result.
 */
package com.api.request;

import com.bean.GgChildItem;
import com.bean.GgItem;
import com.app.AppConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GoodsGgRequest extends BaseXmlRequest{

	@Override
	protected String getPath() {
		return "yh_goods_gg"+super.getPath();
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
	}
	
	GgItem currentGg;
	ArrayList<GgItem> items = new  ArrayList<GgItem>();
	@Override
	public void onStartTag(XmlPullParser parser) throws XmlPullParserException,
			IOException {
		// super.onStartTag is not called, so only gg1 and gg2 start tags are handled for this
		// response.
		if(parser.getName().equals("gg1")){
			currentGg = new GgItem();
			currentGg.setId(parser.getAttributeValue(null, "id"));
			currentGg.setName(parser.getAttributeValue(null, "name"));
		}
		if(parser.getName().equals("gg2")){
			GgChildItem childItem = new GgChildItem();
			childItem.setId(parser.getAttributeValue(null, "id"));
			childItem.setName(parser.getAttributeValue(null, "name"));
			// gg2 must be nested in a gg1. Before any gg1 arrives, currentGg is null and this line
			// throws NullPointerException.
			currentGg.getChildren().add(childItem);
		}
	}

	@Override
	public void endElement(XmlPullParser parser) {
		super.endElement(parser);
		if(parser.getName().equals("gg1")){
			// Example: <gg1><gg2/><gg2/></gg1> adds one item holding two children.
			items.add(currentGg);
		}
	}

	public ArrayList<GgItem> getItems() {
		return items;
	}
}
