package com.bean;

import org.cj.bean.BaseBean;

public class Order2 extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Payment codes run 0 to 3, with 0 meaning no payment type.
     */
    public interface PaymentType {

        static final int none = 0;

        static final int online = 1;

        static final int balance = 2;

        static final int cashOnDelivery = 3;
    }

    /**
     * State codes run 1 to 4 and are compared by value.
     */
    public interface OrderState {

        static final int pending = 1;
        static final int paid = 2;
        static final int shipped = 3;
        static final int finished = 4;

    }

    /**
     * The order id and number start as null, unlike the other text fields, which start empty.
     */
    String orderId;

    String orderNo;
    String buyerNote = "";
    String trackingNo = "";
    String payAmount = "";
    String freightAmount = "";
    String discount = "";
    String createTime = "";
    String shipTime = "";
    String receiveTime = "";
    String goodsTitle = "";

    /**
     * Payment and contact have no setters; they start non-null and are changed through their
     * getters.
     */
    Payment payment = new Payment();

    Address address = new Address();

    Contact contact = new Contact();

    SectionItem goods = new SectionItem();

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public SectionItem getGoods() {
        return goods;
    }

    /**
     * Copies the goods title at this moment; later title changes on goods do not update
     * goodsTitle. Null goods throws.
     */
    public void setGoods(SectionItem goods) {
        this.goods = goods;
        goodsTitle = this.goods.getTitle();
    }

    public Contact getContact() {
        return contact;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setShipTime(String shipTime) {
        this.shipTime = shipTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * Overrides the copied title without touching goods, so the two can differ.
     */
    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getShipTime() {
        return shipTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getBuyerNote() {
        return buyerNote;
    }

    public void setBuyerNote(String buyerNote) {
        this.buyerNote = buyerNote;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(String freightAmount) {
        this.freightAmount = freightAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public Payment getPayment() {
        return payment;
    }

}
