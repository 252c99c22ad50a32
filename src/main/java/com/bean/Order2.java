/*
 * Holds a set of account and shop fields: names, phone, avatar, signature and commission percents.
 * It also holds four nested objects for auth info, address, contact and business class.
 * PaymentType and OrderState group related int constants. The business class object and the
 * businessClassName string are separate fields, linked only when setBusinessClass runs.
 */
package com.bean;

import org.cj.bean.BaseBean;

public class Order2 extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Payment types run from 0 to 3, with 0 for none; interface fields are implicitly public,
     * static and final.
     */
    public interface PaymentType {

        static final int none = 0;

        static final int online = 1;

        static final int balance = 2;

        static final int cashOnDelivery = 3;
    }

    /**
     * States run from 1 to 4 with no 0, so an int left at its default of 0 matches none of them.
     */
    public interface OrderState {

        static final int pending = 1;
        static final int paid = 2;
        static final int shipped = 3;
        static final int finished = 4;

    }

    /**
     * The platform and city percents start as null, unlike the other text fields, which start empty.
     */
    String platformPercent;

    /**
     * The percent setters store the string as given; nothing parses or range-checks a percent.
     */
    String cityPercent;
    String shopName = "";
    String chatId = "";
    String phone = "";
    String password = "";
    String avatar = "";
    String signature = "";
    String servicePhone = "";
    String level = "";
    String businessClassName = "";

    /**
     * Auth info and contact have no setters; they start non-null and are changed through their
     * getters.
     */
    AuthInfo authInfo = new AuthInfo();

    /**
     * Unlike authInfo and contact, address has a setter and can be replaced; getAddress returns
     * the held object, so edits made through it change this Order2.
     */
    Address address = new Address();

    Contact contact = new Contact();

    /**
     * Starts with an empty title, which matches the empty start of businessClassName until
     * setBusinessClass copies a real title.
     */
    SectionItem businessClass = new SectionItem();

    public String getPlatformPercent() {
        return platformPercent;
    }

    public void setPlatformPercent(String platformPercent) {
        this.platformPercent = platformPercent;
    }

    public String getCityPercent() {
        return cityPercent;
    }

    public void setCityPercent(String cityPercent) {
        this.cityPercent = cityPercent;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public SectionItem getBusinessClass() {
        return businessClass;
    }

    /**
     * Copies the business class title at this moment; later title changes on businessClass do not
     * update businessClassName. Null businessClass throws.
     */
    public void setBusinessClass(SectionItem businessClass) {
        this.businessClass = businessClass;
        businessClassName = this.businessClass.getTitle();
    }

    public Contact getContact() {
        return contact;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Overrides the copied title without touching businessClass, so the two can differ.
     */
    public void setBusinessClassName(String businessClassName) {
        this.businessClassName = businessClassName;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns whichever value was stored last, by setBusinessClass or by setBusinessClassName.
     */
    public String getBusinessClassName() {
        return businessClassName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

}
