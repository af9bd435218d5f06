/*
 * Immutable pair of a key and its words text, both set in the constructor.
 */
package com.example.administrator.presentor.bean;

public class GWords {
    private String key;
    private String words;

    public GWords(String key, String words) {
        this.key = key;
        this.words = words;
    }

    public String getKey() {
        return key;
    }

    public String getWords() {
        return words;
    }
}
