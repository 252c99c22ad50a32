/*
 * A pair of title and value whose string form is the title; Order2.setBusinessClass copies this
 * title.
 */
package com.bean;

import org.cj.bean.BaseBean;

public class SectionItem extends BaseBean {
    
    private static final long serialVersionUID = 1L;
    /**
     * Both start empty, so toString returns null only after setTitle stores null.
     */
    String title = "";
    String value = "";
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getValue() {
        return value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
    public String toString() {
        return title;
    }

}
