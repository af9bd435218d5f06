/*
 * Immutable article entry holding three picture links, the page url and a title, all fixed by the
 * constructor and exposed only through getters.
 */
package com.example.administrator.presentor.bean;

public class Article {
    private String picurl1;
    private String picurl2;
    private String picurl3;
    private String url;
    private String title;

    public Article(String picurl1, String picurl2, String picurl3, String url, String title) {
        this.picurl1 = picurl1;
        this.picurl2 = picurl2;
        this.picurl3 = picurl3;
        this.url = url;
        this.title = title;
    }

    public String getPicurl1() {
        return picurl1;
    }

    public String getPicurl2() {
        return picurl2;
    }

    public String getPicurl3() {
        return picurl3;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
