// Stand-in for the imgsel image selector (com.yuyh.library.imgsel), which Maven Central does not
// serve. It has only the members this app calls.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

/** How the app loads an image path or URL into an ImageView (given to ISNav.init). */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
