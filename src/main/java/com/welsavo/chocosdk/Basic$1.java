package com.welsavo.chocosdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

class Basic$1 extends WebViewClient
{
    final BasicPage page;
    final Context context;
    final ViewGroup group;

    Basic$1(BasicPage page, Context context, ViewGroup group)
    {
        this.page = page;
        this.context = context;
        this.group = group;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning true tells the WebView the URL was handled here; false lets the WebView load
        // it itself.
        boolean ret = false;
        if ( url != null && url.startsWith("market://") || url.equals("http://www.facebook.com/example.fans/")) {
            try {
                view.getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No installed activity handles this link; leave the page as it is.
            }
            // Set even when no activity could open the link, so the view never navigates to it.
            ret = true;
        }
        return ret;
    }

    public void onPageFinished(WebView view, String url)
    {
        // The id is resolved by name at run time in the app's own package, not through a compiled
        // R constant.
        int resid = context.getResources().getIdentifier( "xx",
            "id", context.getPackageName() );
        ImageView dialogButton = (ImageView) group.findViewById(resid);
        // INVISIBLE keeps the button's space in the layout while hiding it.
        dialogButton.setVisibility(View.INVISIBLE);
    }
};
