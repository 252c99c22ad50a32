/*
 * Holds account amounts and a note as display strings, with no arithmetic or parsing.
 */
package com.bean;

import org.cj.bean.BaseBean;

public class Amounts extends BaseBean {
    
    /**
     * Money fields start at "0.00" and the note starts as an empty string, so the getters return
     * non-null text until a setter stores null.
     */
    String withdrawable = "0.00";
    String withdrawn = "0.00";
    String pending = "0.00";
    String totalIncome = "0.00";
    String note = "";
    
    public String getWithdrawable() {
        return withdrawable;
    }
    
    public void setWithdrawable(String withdrawable) {
        this.withdrawable = withdrawable;
    }
    
    public String getWithdrawn() {
        return withdrawn;
    }
    
    public void setWithdrawn(String withdrawn) {
        this.withdrawn = withdrawn;
    }
    
    public String getPending() {
        return pending;
    }
    
    public void setPending(String pending) {
        this.pending = pending;
    }
    
    public String getTotalIncome() {
        return totalIncome;
    }
    
    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }
    
    public String getNote() {
        return note;
    }
    
    public void setNote(String note) {
        this.note = note;
    }

}
