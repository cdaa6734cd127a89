package norlavo

// Holds a key-value pair
internal class KeyValuePair(val key: String, val value: String)
