/*
 * Callback that receives the list of Gift objects parsed from a server answer.
 */
package com.example.administrator.presentor.util;

import com.example.administrator.presentor.bean.Gift;

import java.util.ArrayList;

public interface CallbackGifts {
    void onSuccess(ArrayList<Gift> gifts);
}
