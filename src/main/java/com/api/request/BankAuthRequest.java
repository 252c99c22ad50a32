/*
 * Submits bank card authorisation. The constructor keeps the password, code, card, optional remark
 * and phone, and writeBody writes them with sid and c_s from AppConfig. The card is nested in a
 * bank element, and the remark goes in a bk element only when it is present.
 */
package com.api.request;

import org.xmlpull.v1.XmlSerializer;

public class BankAuthRequest extends BaseXmlRequest {

	String userPwd;
	String vccode;
	com.bean.BankItem bank;
	String bankRemark;
	String tel;

	public BankAuthRequest(String userPwd, String vccode, com.bean.BankItem bank, String bankRemark, String tel) {
		super();
		this.userPwd = userPwd;
		this.vccode = vccode;
		this.bank = bank;
		this.bankRemark = bankRemark;
		this.tel = tel;
	}

	@Override
	protected String getPath() {
		return "yh_yinghang_rzsq" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
		// The password is written exactly as given; no Encryptor call is made in this class.
		serializer.attribute(null, "user_pwd", userPwd);
		serializer.attribute(null, "vccode", vccode);
		serializer.attribute(null, "tel", tel);
		// All root attributes must come before this startTag, since XmlSerializer accepts
		// attributes only directly after their own start tag.
		serializer.startTag(null, "bank");
		serializer.attribute(null, "bankId", bank.getId());
		serializer.attribute(null, "bankName", bank.getBankName());
		serializer.attribute(null, "bankNum", bank.getAccountNumber());// 银行卡号
		serializer.endTag(null, "bank");
		if (bankRemark != null) {
			serializer.startTag(null, "bk");
			serializer.text(bankRemark);
			serializer.endTag(null, "bk");
		}
	}

}
