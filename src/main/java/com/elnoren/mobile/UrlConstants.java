package com.elnoren.mobile;

/**
 * Addresses of the library's content servers.
 */
public class UrlConstants {

    /** A newspaper article as JSON: format with its dx number and its title. */
    public static final String NEWS_PAPER_ARTICAL_JSON = "http://api.example/apis/newspaper/article?dxid=%s&title=%s";
}
