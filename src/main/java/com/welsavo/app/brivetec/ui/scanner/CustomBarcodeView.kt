/*
 * A BarcodeView subclass with the XML-inflation constructor, adding no behavior.
 */
package com.welsavo.app.brivetec.ui.scanner

import android.content.Context
import android.util.AttributeSet
import com.journeyapps.barcodescanner.BarcodeView

class CustomBarcodeView(context: Context, attrs: AttributeSet) : BarcodeView(context, attrs)
