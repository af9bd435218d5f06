/*
 * Login callback: getuser gets the user or null, then success gets the outcome string.
 */
package com.example.administrator.presentor.util;

import com.example.administrator.presentor.bean.Users;

public interface CallbackLR {
    void getuser(Users users);
    void success(String res);
}
