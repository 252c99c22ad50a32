/*
 * Requests the order counts for three states, sending only the session id and client system. The
 * counts are read from the dfk, dfh and dsh attributes of the result tag. Each count stays "0"
 * until a result tag arrives.
 */
package com.api.request;

import com.app.AppConfig;

import lib.net.ResponseTags;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class OrderSumRequest extends BaseXmlRequest {

    String pendingPay = "0";
    
    String pendingShip = "0";
    
    String pendingReceive = "0";
    
    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSystem()));
    }
    

    @Override
    protected String getPath() {
        return "shop_order_getlistsum" + super.getPath();
    }
    
    @Override
    public void onStartTag(XmlPullParser data) throws IOException, XmlPullParserException {
        super.onStartTag(data);
        if(data.getName().equals(ResponseTags.RESULT)){
            // getAttributeValue returns null for a missing attribute, so an absent dfk, dfh or dsh
            // replaces the "0" default with null.
            pendingPay = data.getAttributeValue(null, "dfk");
            pendingShip = data.getAttributeValue(null, "dfh");
            pendingReceive = data.getAttributeValue(null, "dsh");
        }
    }


    /**
     * Counts are kept as strings, exactly as received.
     */
    public String getPendingPay() {
        return pendingPay;
    }


    public String getPendingShip() {
        return pendingShip;
    }


    public String getPendingReceive() {
        return pendingReceive;
    }
    
}
