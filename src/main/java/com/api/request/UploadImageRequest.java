package com.api.request;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Uploads the file at imagePath for recordId as a multipart request alongside the XML body.
 */
public class UploadImageRequest extends BaseXmlRequest {

	String uploadTag;
	String uploadNote;
	String imageUrl = "";
	String imagePath = "";
	String recordId;

	@Override
	public void parse(Object result) throws Exception {
		XmlPullParser parser = (XmlPullParser) result;
		parseBody(parser);
	}

	/**
	 * 上传图片
	 * 
	 * @param recordId
	 *            编号
	 * @param imagePath
	 *            图片路径
	 */
	public UploadImageRequest(String recordId, String imagePath) {
		super();
		this.recordId = recordId;
		this.imagePath = imagePath;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String
				.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
		serializer.attribute(null, "id", recordId);
	}

	/**
	 * Returns false for this upload, overriding the base setting.
	 */
	@Override
	boolean isEncrypted() {
		return false;
	}

	@Override
	protected String getPath() {
		return "yh_uploadimg" + super.getPath();
	}

	@Override
	public void parseBody(XmlPullParser parser) throws Exception {
		if (parser.getName().equals(lib.net.ResponseTags.RESULT)) {// 图片地址
			imageUrl = parser.getAttributeValue(null, "img");
		}
	}

	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public cz.msebera.android.httpclient.NameValuePair[] buildParts() {
		try {
			// xmllen counts bytes in the platform default charset, not characters; in UTF-8 two
			// CJK characters count as 6. If getBody throws, xmllen is skipped and the parts are
			// still built.
			addParam("xmllen", String.valueOf(getBody().getBytes().length));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When readBytes returns null, imglen is sent as 0.
		addParam("imglen", String.valueOf(getFileBytes() == null ? 0 : getFileBytes().length));
		return super.buildParts();
	}

	@Override
	public byte[] getFileBytes() {

		return util.FileHelper.readBytes(imagePath);
	}

}
