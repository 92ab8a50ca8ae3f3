package com.synedex.csp.http;

/**
 * pathToUrl() is passed straight to HttpTool.sendPostMessage, so it must return a complete URL
 * including the query string.
 */
public interface HttpReqestToURL {
    String converQueryItemToUrl();// 将参数转化成url参数,相当于题名，用来标识结构。

    boolean isValidUrl();// 要发送的参数是否待有效值

    String pathToUrl();// 访问URL的全部路径
}
