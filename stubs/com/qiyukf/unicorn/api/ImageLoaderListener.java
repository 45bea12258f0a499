/*
 * Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf, not served by any registry): told when a picture the
 * app's image loader fetched for the SDK is ready.
 */
package com.qiyukf.unicorn.api;

public interface ImageLoaderListener {
}
