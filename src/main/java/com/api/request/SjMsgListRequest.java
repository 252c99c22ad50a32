/*
 * Requests one page of merchant messages by status for the current session and parses the reply
 * into a total count and a list of ResultHolder entries. A msg start tag opens an entry, title and
 * content tags fill it, and the msg end tag appends it to the list.
 */
package com.api.request;

import com.bean.OrderQuery;
import com.bean.ResultHolder;
import com.app.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.net.ResponseTags;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 商家信息列表
 */
public class SjMsgListRequest extends BaseXmlRequest{

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
		// status and sum come from the query, and start_id is the query's page value.
		serializer.attribute(null, "status", String.valueOf(query.getStatus()));
		serializer.attribute(null, "start_id", query.getPage());		
		serializer.attribute(null, "sum",String.valueOf(query.getSum()));		
	}

	@Override
	protected String getPath() {
		return "sj_msg_list"+super.getPath();
	}
	
	OrderQuery query ;
	
	public SjMsgListRequest(OrderQuery query) {
		super();
		this.query = query;
	}

	int sum;
	List<ResultHolder> messages= new ArrayList<ResultHolder>();
	com.bean.ResultHolder currentMsg;

	@Override
	public void onStartTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		super.onStartTag(parser);
		// The tag name is read once, and the else-if chain lets each tag match at most one branch.
		String name = parser.getName();
		if(name.equals(ResponseTags.RESULT)){
			// parseInt throws NumberFormatException if sum is missing or not numeric.
			sum= Integer.parseInt(parser.getAttributeValue(null, "sum"));
		}else		
		if(name.equals("msg")){
			currentMsg= new com.bean.ResultHolder();
			// The message id is taken from the orderId attribute.
			currentMsg.setId(parser.getAttributeValue(null, "orderId"));
			currentMsg.setDate(parser.getAttributeValue(null, "date"));			
		}else if(name.equals("title")){
			// title and content must sit inside a msg. Before the first msg arrives, currentMsg is
			// null.
			currentMsg.setTitle( parser.nextText().trim());
		}else if(name.equals("content")){
			currentMsg.setContent(parser.nextText().trim());
		}
	}

	@Override
	public void endElement(XmlPullParser parser) {
		super.endElement(parser);
		if(parser.getName().equals("msg")){
			messages.add(currentMsg);
		}
	}

	public int getSum() {
		return sum;
	}

	public List<ResultHolder> getMessages() {
		return messages;
	}

}
