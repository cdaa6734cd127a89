package norlavo

class PortMessageListener(private val owner: PortOwner) : c4.c_2.a_2() {
    override fun a(
        port: c4.c_2,
        message: c4.b_2?,
    ) {
        // Drops null messages, messages with null data, and everything while messageHandler is
        // null.
        val data = message?.c()
        if (data != null) {
            owner.messageHandler?.invoke(data)
        }
    }
}
