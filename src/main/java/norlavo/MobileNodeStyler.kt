/*
 * Turns a tree of view nodes into element nodes whose attributes carry inline CSS for placement,
 * clipping, transforms and image backgrounds. buildElement recurses over children and calls
 * nodeAttributes once per node. nodeAttributes appends a CachedImage to the caller's imageContent
 * list whenever a node has textContent, naming it with a bg- class. buildImageStyle turns an image
 * payload and such a class identifier into one CSS rule. inlineStyle and joinStyles serialise the
 * style maps into name:value; text and skip null values.
 */
package norlavo

/**
 * MobileNodeStyler converts a Node into
 * CSS style properties suitable for replay playback.
 */
internal object MobileNodeStyler {
    /**
     * Placeholder look appended only for visible nodes: a grey fill, a centred background image
     * scaled with clamp, and a dotted red 2px border.
     */
    private val defaultStyles =
        mapOf(
            "background-color" to "#DEDFE2",
            "background-image" to "url(https://cdn.example/onenav/static/img/image-not-supported.svg)",
            "background-size" to "clamp(64px, 20%, 80%)",
            "background-repeat" to "no-repeat",
            "background-position" to "center",
            "border" to "dotted",
            "border-width" to "2px",
            "border-color" to "red",
        )

    /**
     * For identifier bg-ab and data XYZ this returns .bg-ab { background-image:
     * url(data:image/webp;base64,XYZ);
     * display:flex;align-items:stretch;justify-content:center;background-size:contain;background-repeat:no-repeat;
     * } with any media styles placed just before the closing brace.
     */
    fun buildImageStyle(
        encodedImage: ImagePayload,
        identifier: String,
    ): String {
        val imageFormat = ImageFormat.WEBP
        val baseStyles =
            inlineStyle(
                "display" to "flex",
                "align-items" to "stretch",
                // Horizontally center content in the div
                "justify-content" to "center",
                "background-size" to "contain",
                "background-repeat" to "no-repeat",
            )

        // Holds at most one entry, a light background, which is added only when the payload data
        // is exactly that icon address rather than image bytes.
        val mediaStyles =
            buildList {
                // add some other styles if image rendered is an svg icon
                if (encodedImage.data == "https://cdn.example/onenav/static/img/image-icon.svg") {
                    add(
                        inlineStyle(
                            "background" to "#ebf5ff",
                        ),
                    )
                }
            }

        val mediaStyleString = mediaStyles.joinToString("\n")

        return ".$identifier { background-image: url(data:image/webp;base64,${encodedImage.data}); $baseStyles $mediaStyleString}"
    }

    /**
     * Drops null values and writes each remaining entry as name:value, then the suffix, then a
     * semicolon, with no separator and in map iteration order; {a=1, b=null} with suffix px gives
     * a:1px;.
     */
    private fun joinStyles(
        styles: Map<String, Any?>,
        suffix: String,
    ): String {
        return styles
            .filter { it.value != null }
            .toList()
            .joinToString(separator = "") { styleEntry -> "${styleEntry.first}:${styleEntry.second}$suffix;" }
    }

    /**
     * The pairs become a map first, so a repeated name keeps its last value.
     */
    fun inlineStyle(vararg styles: Pair<String, String?>): String {
        if (styles.isEmpty()) {
            return ""
        }

        return joinStyles(styles.toMap(), "")
    }

    /**
     * Builds the attribute map for one node. As a side effect it appends a CachedImage to
     * imageContent when the node carries textContent.
     */
    fun nodeAttributes(
        mobileNode: ViewNode,
        imageContent: ArrayList<CachedImage>,
    ): Map<String, Any?> {
        val classNames = mutableListOf<String>()

        val zIndex = mobileNode.zIndex
        // A null zIndex leaves background-color null, and joinStyles later omits it.
        val styles: MutableMap<String, Any?> =
            mutableMapOf(
                "background-color" to zIndex?.let(ColorFormatter::toCssColor),
                "opacity" to mobileNode.scaleX,
            )

        var requiresClippedPath = false
        // translate scroll X/Y into negative margins
        // (margins can't be floats, not required)
        if (mobileNode.scrollX != 0 || mobileNode.scrollY != 0) {
            // For example, scrollX 10 and scrollY 20 give margin-left -10 and margin-top -20,
            // written without a unit, and route the node to the clip-path branch.
            styles["margin-top"] = (-mobileNode.scrollY).toString()
            styles["margin-left"] = (-mobileNode.scrollX).toString()
            requiresClippedPath = true
        }

        if (mobileNode.elevation != null) {
            styles["zoom"] = mobileNode.elevation.toString()
        }

        // clip element subtree
        if (mobileNode.enabled) {
            // Scrolled nodes clip to an explicit box, other nodes use overflow clip; both apply
            // only when enabled.
            if (requiresClippedPath) {
                // With scroll 10,20, layoutWidth 300 and height 400 this gives xywh(10px 20px
                // 300px 400px).
                styles["clip-path"] =
                    "xywh(${mobileNode.scrollX}px ${mobileNode.scrollY}px " +
                        "${mobileNode.layoutWidth}px ${mobileNode.height}px)"
            } else {
                styles["overflow"] = "clip"
            }
        }

        // no border radius
        val borderRadiusStyles: MutableMap<String, String?> =
            mutableMapOf(
                "border-top-left-radius" to null,
                "border-top-right-radius" to null,
                "border-bottom-right-radius" to null,
                "border-bottom-left-radius" to null,
            )

        val baseStyles =
            inlineStyle(
                "position" to "absolute",
                "left" to "${mobileNode.x}px",
                "top" to "${mobileNode.y}px",
                "width" to "${mobileNode.width}px",
                "height" to "${mobileNode.measuredHeight}px",
            )

        val flutterZIndexStyle =
            if (mobileNode.opacity != 0f) {
                Pair("z-index", mobileNode.opacity).toString()
            } else {
                ""
            }

        val dynamicStylesBuilder = mutableMapOf<String, Any?>()
        mobileNode.matrix.let { m ->
            if (m != null && !m.isIdentity()) {
                // Matrix.getValues fills the values row-major as scaleX, skewX, transX, skewY,
                // scaleY, transY and so on. Indices 0, 3, 1, 4, 2, 5 reorder them into CSS
                // matrix(a, b, c, d, e, f) order.
                val flatArray = FloatArray(9).also { m.getValues(it) }
                listOf(
                    "transform" to
                        "matrix(${flatArray[0]}, ${flatArray[3]}, ${flatArray[1]}, " +
                        "${flatArray[4]}, ${flatArray[2]}, ${flatArray[5]})",
                ).associate { it.first to it.second }
                    .let { dynamicStylesBuilder.putAll(it) }
                // Without this, CSS would transform about the element's centre, while the Android
                // matrix maps from the top-left origin.
                dynamicStylesBuilder["transform-origin"] = "0 0"
            }
        }

        // The text is parsed as an image payload whose hash names the class. Two nodes with the
        // same hash each add their own CachedImage with the same id.
        mobileNode.textContent?.let { textPayloadString ->
            val encodedImage = ImagePayloadParser.parse(textPayloadString)

            val className = "bg-${encodedImage.hash}"
            classNames.add(className)

            CachedImage(image = encodedImage, id = className).also {
                imageContent.add(it)
            }

            dynamicStylesBuilder["background-repeat"] = "no-repeat"
            dynamicStylesBuilder["background-position"] = "center"
            dynamicStylesBuilder["background-size"] = "100% 100%"
        }

        // The pieces are joined in this order. When a property appears twice in a style attribute,
        // the later declaration wins, so a visible node's defaultStyles override its earlier
        // background-size and background-repeat.
        val flutterStyleString =
            buildString {
                append(baseStyles)

                append(joinStyles(dynamicStylesBuilder, ""))

                // Every border radius value is null, so this appends nothing.
                append(joinStyles(borderRadiusStyles, "px"))

                append(joinStyles(styles, ""))
                if (mobileNode.visible) {
                    append(joinStyles(defaultStyles, ""))
                }
            }

        val finalStyles = flutterStyleString

        // nodeId is written twice, as id and as mobile-id. A null displayName leaves
        // data-resource-name null.
        var stringTemplate =
            mapOf(
                "id" to mobileNode.nodeId,
                "style" to finalStyles,
                "data-view-class" to mobileNode.viewClassName,
                "mobile-id" to mobileNode.nodeId,
                "data-resource-name" to mobileNode.displayName?.run {
                    // Applies the three ResourceNames replacements in sequence, each to the
                    // previous result.
                    ResourceNames.first.replace(this, ResourceNames.replacement)
                        .let { ResourceNames.second.replace(it, ResourceNames.replacement) }
                        .let { ResourceNames.third.replace(it, ResourceNames.replacement) }
                },
            )

        if (mobileNode.tagName == "iframe") {
            stringTemplate +=
                listOf(
                    "sandbox" to "allow-same-origin",
                    "scrolling" to "no",
                )
        }

        // classNames holds at most one name here, the bg- class added from textContent.
        if (classNames.isNotEmpty()) {
            stringTemplate += listOf("class" to classNames.joinToString(" "))
        }

        return if (mobileNode.label != null) {
            val handler = mobileNode.label!!
            stringTemplate + listOf("data-handler" to handler)
        } else {
            stringTemplate
        }
    }

    /**
     * Children are built recursively, with content set to true, before this node's attributes.
     * Their images therefore enter imageContent ahead of the parent's. When content is false, the
     * node is returned without children but still records its own image.
     */
    fun buildElement(
        mobileNode: ViewNode,
        imageContent: ArrayList<CachedImage>,
        content: Boolean,
    ): ElementNode {
        val childNodes = ArrayList<ElementNode>()
        if (content && mobileNode.childNodes.isNotEmpty()) {
            mobileNode.childNodes.forEach { child ->
                childNodes.add(
                    buildElement(child, imageContent, true),
                )
            }
        }
        return ElementNode(
            nodeId = mobileNode.nodeId,
            tagName = mobileNode.tagName,
            attributes = nodeAttributes(mobileNode, imageContent),
            childNodes = childNodes,
        )
    }
}
