/*
 * Builds a two-level tree of classes and their brands from the response, using start and end
 * events as a small state machine. A class start opens currentClass and a brand start opens
 * currentBrand. The matching end tags then attach the brand to its class and the class to the
 * result list.
 */
package com.api.request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.bean.Section;
import com.bean.SectionItem;

public class GoodsBrandRequest extends BaseXmlRequest {

	List<Section> classes = new ArrayList<Section>();
	Section currentClass;
	SectionItem currentBrand;

	@Override
	protected String getPath() {
		return "yh_goods_brand" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws XmlPullParserException, IOException {
		if (parser.getName().equals("class")) {// 主分类
			currentClass = new Section();
			currentClass.setId(parser.getAttributeValue(null, "id"));
			currentClass.setTitle(parser.getAttributeValue(null, "name"));
		}
		// An img inside an open brand becomes the brand's value; otherwise it becomes the open
		// class's subtitle, so it needs an enclosing class. Example: class, img A, brand, img B
		// gives subtitle A and brand value B.
		if (parser.getName().equals("img")) {
			if (currentBrand != null) {
				currentBrand.setValue(parser.nextText());
			} else {
				currentClass.setSubtitle(parser.nextText());
			}
		}
		if (parser.getName().equals("brand")) {// 品牌
			currentBrand = new SectionItem();
			currentBrand.setId(parser.getAttributeValue(null, "id"));
			currentBrand.setTitle(parser.getAttributeValue(null, "name"));
		}
	}

	@Override
	public void endElement(XmlPullParser parser) {
		super.endElement(parser);
		final String tag = parser.getName();
		if (tag.equals("brand")) {
			currentClass.getItems().add(currentBrand);
			// Clearing the brand sends a later img in the same class to the class subtitle.
			currentBrand = null;
		}
		if (tag.equals("class")) {
			classes.add(currentClass);
			currentClass = null;
		}
	}

	public List<Section> getClassList() {
		return classes;
	}
}
