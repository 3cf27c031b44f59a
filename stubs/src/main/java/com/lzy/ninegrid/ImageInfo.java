/*
 * Stand-in for NineGridView (com.lzy.ninegrid.ImageInfo): a picture's full-size url.
 */
package com.lzy.ninegrid;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String bigImageUrl;

    /** The preview shows only the full-size picture. */
    public void setThumbnailUrl(String thumbnailUrl) {
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
