/*
 * Requests the shop's statistics and copies them into one OrderStats: overall counts come from
 * resp, and breakdowns come from the order, sr, goods and customer elements. Every value is stored
 * as the attribute's string with no number parsing, so converting or formatting is left to whoever
 * reads getStatsInfo.
 */
package com.api.request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.bean.OrderStats;

public class StatsInfoRequest extends BaseXmlRequest {

	/**
	 * One instance per request; if an element name appears twice, its later attributes overwrite
	 * the earlier ones.
	 */
	OrderStats stats = new OrderStats();

	@Override
	protected String getPath() {
		return "yh_tj_info" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", com.app.AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String
				.valueOf(com.app.AppConfig.getInstance().getClientSystem()));
	}

	/**
	 * This runs once per start tag, and only the block whose name matches applies. Attributes map
	 * to setters exactly as written, e.g. "sc" goes to favoriteCount. A missing attribute stores
	 * null.
	 */
	@Override
	public void onStartTag(XmlPullParser parser) throws XmlPullParserException,
			IOException {
		if (parser.getName().equals("resp")) {
			stats.setViewCount(parser.getAttributeValue(null, "ll"));
			stats.setFavoriteCount(parser.getAttributeValue(null, "sc"));
			stats.setOrderCount(parser.getAttributeValue(null, "total_order"));
			stats.setTotalIncome(parser.getAttributeValue(null, "total_sr"));
			stats.setTotalSales(parser.getAttributeValue(null, "total_xse"));
		}
		if (parser.getName().equals("order")) {
			stats.setMonthOrderCount(parser.getAttributeValue(null, "by_order"));
			stats.setYesterdayOrderCount(parser.getAttributeValue(null, "zr_order"));
		}
		if (parser.getName().equals("sr")) {
			stats.setYesterdaySales(parser.getAttributeValue(null, "zr_srze"));
			stats.setMonthSales(parser.getAttributeValue(null, "by_srze"));
		}
		if (parser.getName().equals("goods")) {
			stats.setOnSaleCount(parser.getAttributeValue(null, "zs_num"));
			stats.setSoldCount(parser.getAttributeValue(null, "ys_num"));
		}
		// customer carries yesterday's and total favourite and view counts, kept apart from the sc
		// and ll values read from resp.
		if (parser.getName().equals("customer")) {
			stats.setYesterdayFavoriteCount(parser.getAttributeValue(null, "zr_sc"));
			stats.setYesterdayViewCount(parser.getAttributeValue(null, "zr_ll"));
			stats.setTotalFavoriteCount(parser.getAttributeValue(null, "zsc"));
			stats.setTotalViewCount(parser.getAttributeValue(null, "zll"));
		}
	}

	/**
	 * Returns the object being filled, so values read before parsing finishes are partial.
	 */
	public OrderStats getStatsInfo() {
		return stats;
	}

}
