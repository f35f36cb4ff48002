package com.zalvirel.histograms.bean;

public class Utility {
    /**
     * The YouTube API key passed to the standalone player. No key exists here: a placeholder.
     */
    public static final String DEVELOPER_KEY = "YOUTUBE_API_KEY";
}
