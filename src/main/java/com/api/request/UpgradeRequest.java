/*
 * Checks for an app upgrade. writeBody sends the channel, client system, user agent, version and a
 * fixed clent_type. parseBody picks out the city list versions, download details and a start
 * image. parse hands the parser to parseBody once, so only the element the parser stands on is
 * read.
 */
package com.api.request;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class UpgradeRequest extends BaseXmlRequest {

	String startImage = "";
	String cityListVersion = "";
	String cityList2Version = "";
	/**
	 * Its file name is set to temp whenever an upgrade element is read.
	 */
	core.download.model.DownloadInfo downloadInfo = new core.download.model.DownloadInfo();

	@Override
	public void parse(Object result) throws Exception {
		XmlPullParser parser = (XmlPullParser) result;
		parseBody(parser);
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "ch_id", com.app.AppConfig.getInstance().getChannelId());
		serializer.attribute(null, "c_s", String.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
		serializer.attribute(null, "ua", com.app.AppConfig.getInstance().getUserAgent());
		serializer.attribute(null, "c_v", com.app.AppConfig.getInstance().getClientVersion());
		serializer.attribute(null, "clent_type", "2");
	}

	@Override
	protected String getPath() {
		return "gg_upgrade" + super.getPath();
	}

	@Override
	public void parseBody(XmlPullParser parser) throws Exception {
		if (parser.getName().equals(lib.net.ResponseTags.RESULT)) {
			cityListVersion = parser.getAttributeValue(null, "dq_v");
			cityList2Version = parser.getAttributeValue(null, "dq2_v");
		}
		if (parser.getName().equals("upgrade")) {// 升级信息
			downloadInfo.setDescription(parser.getAttributeValue(null, "des"));
			downloadInfo.setUrl(parser.getAttributeValue(null, "url"));
			// A missing or non-numeric size makes Long.parseLong throw, and that exception
			// propagates out of parseBody.
			downloadInfo.setSize(Long.parseLong(parser.getAttributeValue(null, "size")));
			downloadInfo.setFileName("temp");
		}
		if (parser.getName().equals("s_img")) {
			// trim removes surrounding whitespace and newlines from the image text.
			startImage = parser.nextText().trim();
		}
	}

	public String getStartImage() {
		return startImage;
	}

	public core.download.model.DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	public String getCityListVersion() {
		return cityListVersion;
	}

	public String getCityList2Version() {
		return cityList2Version;
	}

}
