/*
 * Mutable record of one gift: numeric id, name, links for the gift page and pictures, source, key,
 * like text, category, price and score. It is Serializable because ClassifyFragment puts a list of
 * gifts into an intent extra for GiftsShowActivity.
 */
package com.example.administrator.presentor.bean;

import java.io.Serializable;

public class Gift implements Serializable {
    private int id;
    private String name;
    private String gifturl;
    private String picurl;
    private String giftsource;
    private String detail_pic;
    private String gift_key;
    private String like;
    private String category;
    private double price;
    private double score;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGifturl() {
        return gifturl;
    }

    public void setGifturl(String gifturl) {
        this.gifturl = gifturl;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getGiftsource() {
        return giftsource;
    }

    public void setGiftsource(String giftsource) {
        this.giftsource = giftsource;
    }

    public String getDetail_pic() {
        return detail_pic;
    }

    public void setDetail_pic(String detail_pic) {
        this.detail_pic = detail_pic;
    }

    public void setGift_key(String gift_key) {
        this.gift_key = gift_key;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
