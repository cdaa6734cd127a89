/*
 * Global switch, on by default, readable anywhere but writable only inside Flags.
 */
package contentcapture

interface ContentCaptureFlags {

    companion object Flags {
        var isEnabled: Boolean = true
            private set
    }
}
