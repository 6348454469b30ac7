package com.selvarel.bitslice;

/**
 * CameraConfig.mediaType defaults to PICTURE.
 */
public enum MediaType {
    /**
     * GIF
     */
    GIF,
    /**
     * 图片
     */
    PICTURE,
    /**
     * 视频
     */
    VIDEO,
    /**
     * 不含GIF
     */
    WITHOUT_GIF,
    /**
     * 全部
     */
    ALL
}
