/*
 * Holds a contact's name, phone, email, province, city and county; Order2 keeps one as its
 * contact.
 */
package com.bean;

import org.cj.bean.BaseBean;

/**
 *
 * 联系人
 *
 */
public class Contact extends BaseBean {
    
    private static final long serialVersionUID = 1L;
    /**
     * Every field starts as an empty string, so a fresh Contact returns no nulls from its getters.
     */
    String name = "";
    String phone = "";
    String email = "";
    /**
     * Province, city and county are three independent strings, and nothing checks that they agree.
     */
    String province = "";
    String city = "";
    String county = "";
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getPhone() {
        return phone;
    }
    
    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    public String getEmail() {
        return email;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public String getProvince() {
        return province;
    }
    
    public void setProvince(String province) {
        this.province = province;
    }
    
    public String getCity() {
        return city;
    }
    
    public void setCity(String city) {
        this.city = city;
    }
    
    public String getCounty() {
        return county;
    }
    
    public void setCounty(String county) {
        this.county = county;
    }

}
