/*
 * Requests the list of banks and turns each item element of the response into a BankItem holding
 * only its id and name, in the order received.
 */
package com.api.request;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.bean.BankItem;

public class BankListRequest extends BaseXmlRequest {

	/**
	 * Never cleared, so parsing twice with one instance appends to the earlier items, and
	 * duplicates are kept.
	 */
	ArrayList<BankItem> bankList = new ArrayList<>();

	@Override
	protected String getPath() {
		return "gg_bank_list" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws XmlPullParserException, IOException {
		if (parser.getName().equals("item")) {
			BankItem bank = new BankItem();
			bank.setId(parser.getAttributeValue(null, "id"));
			bank.setBankName(parser.getAttributeValue(null, "name"));
			bankList.add(bank);
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<BankItem> getBankList() {
		return bankList;
	}

}
