package com.welsavo.chocosdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class Xpage$1 extends WebViewClient
{
    final ExtraPage page;

    Xpage$1(ExtraPage page)
    {
        this.page = page;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        boolean ret = false;
        if ( url != null && url.startsWith("market://") ) {
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url))
                    );
            } catch (ActivityNotFoundException e) {
                // no app on the device can open this link
            }
            // Stays true even after ActivityNotFoundException is caught, so the link is dropped
            // rather than loaded.
            ret = true;
        }
        return ret;
    }
}
