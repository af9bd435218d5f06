/*
 * Immutable pairing of a search key with its rank, the rank kept as a string.
 */
package com.example.administrator.presentor.bean;

public class HotKey {
    private String rank;
    private String key;

    public HotKey(String rank, String key) {
        this.rank = rank;
        this.key = key;
    }

    public String getRank() {
        return rank;
    }

    public String getKey() {
        return key;
    }
}
