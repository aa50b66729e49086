/*
 * Holds a section name and its URL, set once in the constructor, with no setters to change them.
 */
package com.zallerio.basecode.model;

public class InfoSectionModel {

    private String sectionName;
    private String sectionUrl;

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionUrl() {
        return sectionUrl;
    }

    public InfoSectionModel(String sectionName, String sectionUrl) {
        this.sectionName = sectionName;
        this.sectionUrl = sectionUrl;
    }
}
