/*
 * Requests the full region list unencrypted and parses the XML reply into a tree of groups (sf),
 * categories (cs) and items (qx). Each network reply is saved as raw text under FileHelper.rootDir
 * before parsing, while loadLocal parses saved text without saving it again. Start tags create the
 * current node of each level, and end tags attach that node to its parent, so the tree is built as
 * elements close.
 */
package com.api.request;

import com.app.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.net.request.BaseRequest;
import core.net.base.ApiResponse;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import util.FileHelper;

/**
 * 
 *	城市列表
 */
public class CityList2Request extends BaseXmlRequest{

	@Override
	public ApiResponse toResponse(Object object) throws Exception {
		// The object must be the reply body as a String, or the cast throws ClassCastException.
		return parseResponse((String)object);
	}

	@Override
	protected String getPath() {
		return "gg_city_alllist2_new"+super.getPath();
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer)throws Exception {
		super.writeBody(serializer);
		// XmlSerializer accepts attributes only while a start tag is open, so c_s lands on the tag
		// left open by super.writeBody.
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
	}

	@Override
	boolean isEncrypted(){
		return false;
	}	
	/**
	 * Starts false, so a fresh instance saves each reply it parses.
	 */
	boolean skipSave=false;
	/**
	 * Stays true afterwards for this instance, so no later parseResponse call on it writes the
	 * file.
	 */
	public void loadLocal(String data)throws Exception{
		skipSave=true;
		parseResponse(data);
	}
	@Override
	public BaseRequest parseResponse(String data) throws Exception {
		// cache the raw response unless it was loaded from the cache
		if(!skipSave){
			// FileWriter truncates the file, so each save replaces the previous copy. If writing
			// throws, the finally still closes the writer and the exception propagates before any
			// parsing happens.
			FileWriter writer = new FileWriter(new File(FileHelper.rootDir
					+"dq_v2"));
			try {
				writer.write(data);
				writer.flush();
			} finally {
				writer.close();
			}
		}	
		return super.parseResponse(data);
	}

	List<com.bean.CategoryGroup> groups = new ArrayList<com.bean.CategoryGroup>();
	com.bean.CategoryGroup currentGroup;
	com.bean.Category currentSubGroup;
	com.bean.CategoryItem currentItem;
	@Override
	public void onStartTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		super.onStartTag(parser);
		if(parser.getName().equals("sf")){
			currentGroup = new com.bean.CategoryGroup();
			currentGroup.setId(parser.getAttributeValue(null, "id"));
			currentGroup.setKey(parser.getAttributeValue(null, "name"));
		}
		if(parser.getName().equals("cs")){
			currentSubGroup = new com.bean.Category();
			currentSubGroup.setId(parser.getAttributeValue(null, "id"));
			currentSubGroup.setKey(parser.getAttributeValue(null, "name"));
		}		
		if(parser.getName().equals("qx")){
			currentItem = new com.bean.CategoryItem();
			currentItem.setId(parser.getAttributeValue(null, "id"));
			currentItem.setCode(parser.getAttributeValue(null, "name"));
		}
	}

	@Override
	public void endElement(XmlPullParser parser) {
		super.endElement(parser);
		if(parser.getName().equals("qx")){
			// Expects qx inside cs inside sf. Example: <sf><cs><qx/><qx/></cs></sf> yields one
			// group holding one category with two items.
			currentSubGroup.getItems().add(currentItem);
		}
		if(parser.getName().equals("cs")){			
			currentGroup.getCategories().add(currentSubGroup);
		}
		if(parser.getName().equals("sf")){	
			groups.add(currentGroup);
		}
	}
}
