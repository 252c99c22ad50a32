/*
 * Runs the same two-level parse as the brand request, but over class1 and class2 elements. Each
 * class1 becomes a Section, and each class2 inside it becomes a SectionItem added to that
 * Section's items.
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

public class GoodsClassRequest extends BaseXmlRequest {

	List<Section> classes = new ArrayList<Section>();
	Section currentClass;
	SectionItem currentBrand;

	@Override
	protected String getPath() {
		return "yh_goods_cls" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws XmlPullParserException, IOException {
		if (parser.getName().equals("class1")) {// 主分类
			currentClass = new Section();
			currentClass.setId(parser.getAttributeValue(null, "id"));
			currentClass.setTitle(parser.getAttributeValue(null, "name"));
		}
		// The img text goes to the open class2 if there is one, otherwise to the open class1 as
		// its subtitle. nextText consumes both the text and the end tag.
		if (parser.getName().equals("img")) {
			if (currentBrand != null) {
				currentBrand.setValue(parser.nextText());
			} else {
				currentClass.setSubtitle(parser.nextText());
			}
		}
		if (parser.getName().equals("class2")) {// 二级分类
			currentBrand = new SectionItem();
			currentBrand.setId(parser.getAttributeValue(null, "id"));
			currentBrand.setTitle(parser.getAttributeValue(null, "name"));
		}
	}

	@Override
	public void endElement(XmlPullParser parser) {
		super.endElement(parser);
		final String tag = parser.getName();
		if (tag.equals("class2")) {
			currentClass.getItems().add(currentBrand);
			// Clearing currentBrand here means a later img in the same class1 goes to the class
			// subtitle, not to the finished class2.
			currentBrand = null;
		}
		if (tag.equals("class1")) {
			// A class1 enters the result list only at its end tag, after all its class2 items are
			// attached.
			classes.add(currentClass);
			currentClass = null;
		}
	}

	public List<Section> getClassList() {
		return classes;
	}
}
