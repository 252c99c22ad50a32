/*
 * A group of SectionItems with a title and a subtitle; its string form is the title.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.cj.bean.BaseBean;

public class Section extends BaseBean {
    
    private static final long serialVersionUID = 1L;
    String title = "";
    String subtitle = "";
    
    /**
     * Has no setter; items are added or removed through the list that getItems returns.
     */
    List<SectionItem> items = new ArrayList<>();
    
    public List<SectionItem> getItems() {
        return items;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getSubtitle() {
        return subtitle;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    
    /**
     * Returns the title, so a fresh Section prints as an empty string.
     */
    public String toString() {
        return title;
    }

}
