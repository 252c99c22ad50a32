package com.bean;

import org.cj.bean.BaseBean;

public class Amounts extends BaseBean {
    
    /**
     * Money is held as preformatted text starting at "0.00"; nothing here adds or compares
     * amounts, so parse before any arithmetic.
     */
    String total = "0.00";
    String paid = "0.00";
    String pending = "0.00";
    String refunded = "0.00";
    /**
     * The note starts empty, not null.
     */
    String note = "";
    
    public String getTotal() {
        return total;
    }
    
    public void setTotal(String total) {
        this.total = total;
    }
    
    public String getPaid() {
        return paid;
    }
    
    public void setPaid(String paid) {
        this.paid = paid;
    }
    
    public String getPending() {
        return pending;
    }
    
    public void setPending(String pending) {
        this.pending = pending;
    }
    
    public String getRefunded() {
        return refunded;
    }
    
    public void setRefunded(String refunded) {
        this.refunded = refunded;
    }
    
    public String getNote() {
        return note;
    }
    
    public void setNote(String note) {
        this.note = note;
    }

}
