package com.welsavo.chocomembersso.ui.decoder

/**
 * The QR code decoder's extras: NumberActivity reads the scanned code under KEY_QRCODE_DATA. The
 * tree holds no decoder screen of this version (the app scans with ui.scanner.ScannerActivity).
 */
class DecoderActivity private constructor() {

    object DecoderExtras {
        const val KEY_QRCODE_DATA = "key_qrcode_data"
    }
}
