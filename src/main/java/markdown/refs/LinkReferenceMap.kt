package markdown.refs

import java.util.Locale

/**
 * A map from normalized link labels to the [LinkInfo] of their link reference definitions.
 */
internal class LinkReferenceMap(
  private val map: Map<CharSequence, LinkInfo>
) {

  /**
   * Takes a link [label] and returns the associated [LinkInfo], or `null` if none exists.
   */
  fun find(label: CharSequence): LinkInfo? = map[normalizeLabel(label)]

  /**
   * A factory for [LinkReferenceMap] objects.
   */
  companion object LinkReferenceFactory {

    private val whitespacePattern = "\\s+".toRegex()

    /**
     * Creates a [LinkReferenceMap] from [root], an abstract syntax tree, containing [text].
     */
    fun create(root: um.a_2, text: CharSequence): LinkReferenceMap {
      // Keys come from normalizeLabel, which returns a String, as does the lookup in find. Keys
      // therefore hash and compare by content.
      val map = HashMap<CharSequence, LinkInfo>()
      um.d_2.a(root, object : wm.a_2() {
        override fun a(node: um.a_2) {
          when (node.type) {
            tm.c_2.m -> {
              // Throws NoSuchElementException if a definition node has no label child.
              val labelNode = node.children.first { it.type == tm.c_2.n }
              // Labels that differ only in case or whitespace share a key; for example, "Foo  Bar"
              // and "foo bar".
              val label = normalizeLabel(um.e_2.b(labelNode, text))
              // Only add label, if it hasn't been added already!
              if (label !in map) {
                map[label] = LinkInfo.create(node, text)
              }
            }
            else -> super.a(node)
          }
        }
      })
      return LinkReferenceMap(map)
    }

    fun unescape(s: CharSequence, processEscapes: Boolean): CharSequence {
      val unescaped = Bm.b_2.b(stripQuotes(s, "<>"), true, processEscapes)
      val sb = StringBuilder()
      // Spaces, non-ASCII code points and the listed characters are appended in encoded form.
      Cm.a_2.d(unescaped) { codePoint ->
        val ch = codePoint.toChar()
        when {
          // The space check comes first, so the literal range effectively starts at 33. For
          // example, "a b" becomes "a%20b".
          codePoint == 32 -> sb.append("%20")
          codePoint in 32..127 && ch !in "\".<>\\^_`{|}" -> sb.append(ch)
          else -> sb.append(Am.c_2.d(Cm.a_2.c(codePoint)))
        }
      }
      return sb.toString()
    }

    /**
     * No trimming is done. Locale.ROOT keeps case folding the same on every device locale; for
     * example, "Foo\n Bar" becomes "foo bar".
     */
    fun normalizeLabel(label: CharSequence): CharSequence =
      label.replace(whitespacePattern, " ").lowercase(Locale.ROOT)

    fun unescapeTitle(s: CharSequence): CharSequence =
      Bm.b_2.b(stripQuotes(s, "\"\"", "''", "()"), true, true)

    /**
     * Strips one outer pair only when the first and last characters match a pair, trying the pairs
     * in order. For example, "<a b>" becomes "a b".
     */
    private fun stripQuotes(s: CharSequence, vararg boundQuotes: String): CharSequence {
      if (s.isEmpty()) {
        return s
      }
      for (quotes in boundQuotes) {
        if (s[0] == quotes[0] && s[s.length - 1] == quotes[1]) {
          return s.subSequence(1, s.length - 1)
        }
      }
      return s
    }

  }

  /**
   * Contains the link information about a particular link.
   */
  data class LinkInfo(
    private val node: um.a_2,
    /**
     * The link destination.
     */
    val destination: CharSequence,

    /**
     * The link title, or `null` if there is no title.
     */
    val title: CharSequence?
  ) {

    /**
     * A factory for [LinkInfo] objects.
     */
    companion object LinkInfoFactory {

      fun create(node: um.a_2, fileText: CharSequence): LinkInfo {

        // A destination child is required; first throws if none exists.
        val destination = node.children.first {
          it.type == tm.c_2.o
        }.let {
          unescape(um.e_2.b(it, fileText), true)
        }

        // title is null when there is no title child or its text is null.
        var title = node.children.firstOrNull { it.type == tm.c_2.p }?.let {
            val text = um.e_2.b(it, fileText)
            if (text != null) {
              unescapeTitle(text)
            } else {
              null
            }
        }

        return LinkInfo(node=node, destination=destination, title=title)
      }

    }

  }

}
