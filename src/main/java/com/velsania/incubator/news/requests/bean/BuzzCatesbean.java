/*
 * Category entry whose natural order and text form both come from its id followed directly by its
 * text, with no separator, and whose key is its simple class name.
 */
package com.velsania.incubator.news.requests.bean;

public class BuzzCatesbean extends BaseCatesbean implements Comparable<BuzzCatesbean> {
    @Override
    public int compareTo(BuzzCatesbean buzzCatesbean) {
        return this.toString().compareTo(buzzCatesbean.toString());
    }

    @Override
    public String getKey() {
        return BuzzCatesbean.class.getSimpleName();
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getId()).append(getText());
        return buffer.toString();
    }
}
