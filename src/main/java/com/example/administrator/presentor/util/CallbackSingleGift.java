/*
 * Callback that receives one Gift parsed from a lookup by id.
 */
package com.example.administrator.presentor.util;

import com.example.administrator.presentor.bean.Gift;

public interface CallbackSingleGift {
    void getgift(Gift gift);
}
