package com.tencent.v2xlib.bean.webMsg;

import java.util.List;

/**
 * Video message (type 5): the places with cameras; urls is filled from the video server's answer.
 */
public class VideoWebMsg {
    private List<VideoInfo> videos;
    private List<String> urls;

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public static class VideoInfo {
        private Double lat;
        private Double lng;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }
    }
}
