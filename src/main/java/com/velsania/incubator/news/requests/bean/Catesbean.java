/*
 * Sorts channels by the string of id then text, which compares digits as characters, so id 10
 * sorts before id 9; the key is the class's simple name.
 */
package com.velsania.incubator.news.requests.bean;

/**
 * A news channel.
 */
public class Catesbean extends BaseCatesbean implements Comparable<Catesbean> {

    @Override
    public int compareTo(Catesbean another) {
        return this.toString().compareTo(another.toString());
    }

    @Override
    public String getKey() {
        return Catesbean.class.getSimpleName();
    }

    @Override
    public String toString() {
        return String.valueOf(getId()) + getText();
    }
}
