/*
 * Callback through which a row click reports its view and adapter position.
 */
package com.example.administrator.presentor.Search;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
