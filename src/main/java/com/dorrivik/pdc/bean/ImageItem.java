package com.dorrivik.pdc.bean;

import java.io.Serializable;

/**
 * A picked image, by the path of its local file.
 */
public class ImageItem implements Serializable {
    private String thumbnailPath;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
