// Stand-in for the banner library's ImageLoader used by this app (not the real library):
// the app's subclass loads one banner picture into the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
