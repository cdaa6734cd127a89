/*
 * Extends the progress-bar loading client so that the fragment's error listener is told about
 * every resource error, HTTP error and SSL error. Each override calls super first, so the base
 * handling runs before onError. These callbacks can fire for subresources as well as for the main
 * page, so onError may be called more than once for a single load.
 */
package com.welsavo.app.brivetec.fragment;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welsavo.app.brivetec.views.WebViewLoadingClient;

class WebViewFragment$1
  extends WebViewLoadingClient
{
  final ErrorListener errorListener;

  WebViewFragment$1(ErrorListener errorListener, ProgressBar progressBar)
  {
    super(progressBar);
    this.errorListener = errorListener;
  }
  
  @Override
  public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error)
  {
    super.onReceivedError(webView, request, error);
    this.errorListener.onError();
  }
  
  @Override
  public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response)
  {
    super.onReceivedHttpError(webView, request, response);
    this.errorListener.onError();
  }
  
  @Override
  public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error)
  {
    super.onReceivedSslError(webView, handler, error);
    this.errorListener.onError();
  }
}
