// Stand-in for youth Banner's ImageLoader (com.youth.banner.loader.ImageLoader): the project's
// subclass puts each banner image into the ImageView that the Banner made for it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
