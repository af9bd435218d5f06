/*
 * Callback given a like count and the server's integer result code.
 */
package com.example.administrator.presentor.util;

public interface CallbackLike {
    void likenumber(int like,int result);
}
