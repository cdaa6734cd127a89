/*
 * Renders markdown in a TextView. The newlines are rewritten, the text is parsed with the
 * CommonMark flavour and turned into HTML. HtmlCompat then converts that HTML into trimmed styled
 * text, which is shown with clickable links.
 */
package app.support

import android.widget.TextView
import androidx.core.text.HtmlCompat
import org.intellij.markdown.flavours.commonmark.CommonMarkFlavourDescriptor
import org.intellij.markdown.html.HtmlGenerator
import org.intellij.markdown.parser.MarkdownParser

/** 解析並顯示 markdown */
fun TextView.setMarkdown(markdown: String) {
    // Two trailing spaces before "\n" make a markdown hard line break, so a single newline is kept
    // as a break.
    val newLine = "  \n"
    val markdownOptions = CommonMarkFlavourDescriptor()

    //連續換行處理, 保持連續的換行符號數量
    val processSequentialNewline = markdown
            .replace(Regex("\n{2,}")) { tag -> "<br>".repeat(tag.value.length) }
            //單行換行處理
            .replace("\n", newLine)

    val mdParser = MarkdownParser(markdownOptions)
    val doc = mdParser.buildMarkdownTreeFromString(processSequentialNewline)
    // The generator gets the same preprocessed string the tree was built from, because the tree's
    // node offsets point into that text.
    val htmlString: String = HtmlGenerator(processSequentialNewline, doc, markdownOptions).generateHtml()
    val sequence = HtmlCompat.fromHtml(htmlString, 0).trim()

    text = sequence
    movementMethod = ClickableLinkMovementMethod
}
