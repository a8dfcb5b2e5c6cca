/*
 * Wraps a web view load failure given in one of three forms: a legacy code, description and url; a
 * request with a resource error; or a request with an HTTP error response. The accessors use
 * whichever source was supplied, checking the API level before calling getters on the request,
 * response or error objects.
 */
package com.torranex.mtvnewsapp.ui.web;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.torranex.mtvnewsapp.util.Strings;

public class MtvWebViewError {

  /**
   * Stays -1 when no code was passed in and no response or resource error is usable on this API
   * level.
   */
  private int code = -1;
  private String description;
  private String url;
  private WebResourceRequest request;
  private WebResourceResponse response;
  private WebResourceError resourceError;

  public MtvWebViewError(int errorCode, String description, String failingUrl) {
    this.code = errorCode;
    this.description = description;
    this.url = failingUrl;
  }

  public MtvWebViewError(WebResourceRequest request, WebResourceError error) {
    this.request = request;
    this.resourceError = error;
  }

  public MtvWebViewError(WebResourceRequest request, WebResourceResponse errorResponse) {
    this.request = request;
    this.response = errorResponse;
  }

  /**
   * A non-blank url from the legacy constructor wins. Otherwise the request's url is used on API
   * 21 and up, or null, which the container treats as not the main page.
   */
  public Uri uri() {
    return !Strings.isBlank(url)
        ? Uri.parse(url)
        : Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null
            ? request.getUrl()
            : null;
  }

  /**
   * Falls back in order: the legacy description, then the response's reason phrase on API 21 and
   * up, then the resource error description on API 23 and up.
   */
  public String description() {
    return !Strings.isBlank(description)
        ? description
        : Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && response != null
            ? response.getReasonPhrase()
            : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && resourceError != null
                ? String.valueOf(resourceError.getDescription())
                : null;
  }

  public int code() {
    // A response status code comes before a resource error code; for example, a 404 response
    // returns 404 here.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && response != null
        ? response.getStatusCode()
        : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && resourceError != null
            ? resourceError.getErrorCode() : code;
  }

  public WebResourceRequest request() {
    return request;
  }

  public WebResourceResponse response() {
    return response;
  }

  public WebResourceError resourceError() {
    return resourceError;
  }
}
