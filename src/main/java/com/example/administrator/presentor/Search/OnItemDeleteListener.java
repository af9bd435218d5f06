/*
 * Callback through which a row's delete action reports its view and adapter position.
 */
package com.example.administrator.presentor.Search;

import android.view.View;

public interface OnItemDeleteListener {
    void onItemDelete(View view, int position);
}
