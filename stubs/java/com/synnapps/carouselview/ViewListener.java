// Stand-in for the CarouselView library's page factory interface (com.synnapps.carouselview).
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
