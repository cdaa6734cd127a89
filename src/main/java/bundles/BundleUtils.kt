package bundles

import android.os.Bundle

object BundleUtils {

    @JvmStatic
    fun newBundle(): Bundle {
        return Bundle()
    }
}
