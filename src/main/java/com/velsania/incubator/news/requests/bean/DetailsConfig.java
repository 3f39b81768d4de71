/*
 * Holds two int settings for a news detail, one for the report option and one for related items,
 * read and written through plain accessors.
 */
package com.velsania.incubator.news.requests.bean;

import java.io.Serializable;

/**
 * How a news detail is shown.
 */
public class DetailsConfig implements Serializable {

    private int showReport;
    private int showRelated;

    public int getShowReport() {
        return showReport;
    }

    public void setShowReport(int showReport) {
        this.showReport = showReport;
    }

    public int getShowRelated() {
        return showRelated;
    }

    public void setShowRelated(int showRelated) {
        this.showRelated = showRelated;
    }

}
