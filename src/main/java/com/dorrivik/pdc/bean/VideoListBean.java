package com.dorrivik.pdc.bean;

import java.io.Serializable;

/**
 * Serializable so it can be passed whole between components.
 */
public class VideoListBean implements Serializable {
    /**
     * viid : 0视频id
     * title : 0视频标题
     * video : 0本地视频地址
     * videolength : 0视频时长（单位为秒）
     */

    public String viid;
    public String title;
    public String video;
    /**
     * Seconds stored as text. For example "90" must be parsed before arithmetic (1.5 minutes).
     */
    public String videolength;
}
