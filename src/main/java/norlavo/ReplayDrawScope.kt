/*
 * Turns each drawing callback into a direct call on drawParams.canvas. Solid-color calls get their
 * paint from obtainPaint, brush and image calls from configurePaint (mostly via obtainFillPaint),
 * and line calls from obtainStrokePaint. All of them reuse the two cached paints, fillPaint and
 * strokePaint, which are created on first use. Each helper writes only the paint properties that
 * differ from the requested ones, so the shared paints carry state from one draw to the next. A
 * returned paint must therefore be drawn with before the next call on this scope reconfigures it.
 */
package norlavo

// Draw scope that paints straight onto the replay canvas, reusing one fill and one stroke paint
internal class ReplayDrawScope(
    val drawParams: DrawParams
) : k0.f_2, k0.c_2 {

    /**
     * Density and layout direction are read through drawParams on every access, so they follow
     * whatever drawParams holds at the time of the call.
     */
    override val density: Float
        get() = drawParams.density.density
    override val layoutDirection: V0.u_2
        get() = drawParams.layoutDirection

    // Paints are created on first use and then reused
    private var fillPaint: i0.u1_2? =
        null
    /**
     * Shared by the stroke branch of obtainPaintForStyle and by obtainStrokePaint, so stroke-style
     * draws and line draws reconfigure the same object.
     */
    private var strokePaint: i0.u1_2? =
        null

    /**
     * Created once with this scope as its argument and returned by every g1 call.
     */
    private val drawContext = DrawContextAdapter(this)

    /**
     * Scope-wide alpha that is multiplied into every per-call alpha; a newly built paint also gets
     * this value through e.
     */
    private var alpha = 1f

    /**
     * Picks the cached paint for the style: the k0.j_2 case uses fillPaint, and any k0.k_2
     * instance uses strokePaint. Only the stroke branch copies settings from the style; callers
     * set the remaining properties.
     */
    private fun obtainPaintForStyle(
        style: k0.g_2
    ): i0.u1_2 {
        return when (style) {
            // The first call builds the paint through i0.Q_2.a(), applies F with i0.v1_2.a.a(),
            // stores it in fillPaint and gives it the scope alpha; later calls return the stored
            // paint untouched.
            k0.j_2 -> {
                val currentFillPaint =
                    fillPaint ?: i0.Q_2.a()
                        .apply {
                            F(
                                i0.v1_2.a.a()
                            )
                        }
                        .also {
                            fillPaint = it
                            it.e(alpha)
                        }

                currentFillPaint
            }
            is k0.k_2 -> {
                // Built like the fill paint but with i0.v1_2.a.b(); obtainStrokePaint may already
                // have created and stored it.
                val currentStrokePaint =
                    strokePaint ?: i0.Q_2.a()
                        .apply {
                            F(
                                i0.v1_2.a.b()
                            )
                        }
                        .also {
                            strokePaint = it
                            it.e(alpha)
                        }

                // Update stroke properties
                if (currentStrokePaint.I() != style.f()) {
                    currentStrokePaint.H(style.f())
                }
                // Like the check above, each style value is compared with the paint's current one
                // and written only on a mismatch. All five are checked on every call so that
                // nothing left by an earlier stroke or line draw carries over.
                if (!i0.M1_2.e(currentStrokePaint.u(), style.b())) {
                    currentStrokePaint.s(style.b())
                }
                if (currentStrokePaint.z() != style.d()) {
                    currentStrokePaint.D(style.d())
                }
                if (!i0.N1_2.e(currentStrokePaint.y(), style.c())) {
                    currentStrokePaint.v(style.c())
                }
                if (currentStrokePaint.x() != style.e()) {
                    currentStrokePaint.G(style.e())
                }

                currentStrokePaint
            }
        }
    }

    /**
     * Prepares a paint for brush or image drawing. It takes the style's cached paint, then either
     * lets the brush configure it or resets it to a plain state, and finally syncs the color
     * filter, blend mode and filter quality. Unlike obtainPaint, alpha goes to the brush or the
     * paint rather than into a color.
     */
    private fun configurePaint(
        brush: i0.m0_2?,
        style: k0.g_2,
        alpha: Float,
        colorFilter: i0.v0_2?,
        blendMode: Int,
        filterQuality: Int,
    ): i0.u1_2 {
        val paint = obtainPaintForStyle(style)
        // The brush receives this scope's size, the paint and the combined alpha; a call alpha of
        // 0.5 with a scope alpha of 1 passes 0.5.
        if (brush != null) {
            brush.a(this.size, paint, alpha * this.alpha)
        } else {
            // Without a brush, which happens only for the image draws p0 and t0, C() is cleared
            // and the color is reset to i0.u0_2.b.a(). This keeps an earlier draw's state on the
            // shared paint from leaking in.
            if (paint.C() != null) {

                paint.B(null)
            }

            if (!i0.u0_2.n(
                    paint.c(),

                    i0.u0_2.b.a()
                )
            ) {
                paint.w(
                    i0.u0_2.b.a()
                )
            }

            paint.e(alpha * this.alpha)
        }

        // These last three syncs run in both branches.
        if (paint.h() != colorFilter) {
            paint.d(colorFilter)
        }

        if (!i0.f0_2.G(paint.r(), blendMode)) {
            paint.b(blendMode)
        }

        if (!i0.e1_2.d(paint.E(), filterQuality)) {
            paint.t(filterQuality)
        }

        return paint
    }

    /**
     * Draws a rectangle with a brush-configured paint whose fill or stroke kind follows style;
     * topLeft and size each pack two floats.
     */
    override fun k1(
        brush: i0.m0_2,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: k0.g_2,
        colorFilter: i0.v0_2?,
        blendMode: Int,
    ) {
        // The high 32 bits of each packed Long hold the first float and the low 32 bits the
        // second. Right and bottom add the size to the origin, so topLeft (10, 20) with size (30,
        // 40) gives the rect 10, 20, 40, 60.
        val left = Float.fromBits((topLeft shr 32).toInt())
        val top = Float.fromBits((topLeft and 0xffffffffL).toInt())
        val right = left + Float.fromBits((size shr 32).toInt())
        val bottom = top + Float.fromBits((size and 0xffffffffL).toInt())

        drawParams.canvas.drawRect(
            left = left.toFloat(),
            top = top.toFloat(),
            right = right.toFloat(),
            bottom = bottom.toFloat(),
            paint =
            obtainFillPaint(
                this,
                brush,
                style,
                alpha,
                colorFilter,
                blendMode
            ),
        )
    }

    /**
     * Uses the same unpacking as k1, and cornerRadius splits the same way into radiusX (high bits)
     * and radiusY (low bits).
     */
    override fun j1(
        brush: i0.m0_2,
        topLeft: Long,
        size: Long,
        cornerRadius: Long,
        alpha: Float,
        style: k0.g_2,
        colorFilter: i0.v0_2?,
        blendMode: Int,
    ) {
        val left = Float.fromBits((topLeft shr 32).toInt())
        val top = Float.fromBits((topLeft and 0xffffffffL).toInt())
        val right = left + Float.fromBits((size shr 32).toInt())
        val bottom = top + Float.fromBits((size and 0xffffffffL).toInt())

        drawParams.canvas.drawRoundRect(
            left = left.toFloat(),
            top = top.toFloat(),
            right = right.toFloat(),
            bottom = bottom.toFloat(),
            radiusX = Float.fromBits((cornerRadius shr 32).toInt()),
            radiusY = Float.fromBits((cornerRadius and 0xffffffffL).toInt()),
            paint =
            obtainFillPaint(
                this,
                brush,
                style,
                alpha,
                colorFilter,
                blendMode
            ),
        )
    }

    /**
     * Draws the path with the brush-configured paint from obtainFillPaint.
     */
    override fun Z(
        path: i0.w1_2,
        brush: i0.m0_2,
        alpha: Float,
        style: k0.g_2,
        colorFilter: i0.v0_2?,
        blendMode: Int,
    ) {
        drawParams.canvas.drawPath(
            path,
            obtainFillPaint(
                this,
                brush,
                style,
                alpha,
                colorFilter,
                blendMode
            ),
        )
    }

    /**
     * Draws the path in a solid color; obtainPaint folds alpha into that color.
     */
    override fun z0(
        path: i0.w1_2,
        color: Long,
        alpha: Float,
        style: k0.g_2,
        colorFilter: i0.v0_2?,
        blendMode: Int,
    ) {
        drawParams.canvas.drawPath(
            path,
            obtainPaint(this, color, style, alpha, colorFilter, blendMode),
        )
    }

    /**
     * Rectangle counterpart of z0: it unpacks the bounds as k1 does, but with a solid-color paint
     * from obtainPaint.
     */
    override fun P0(
        color: Long,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: k0.g_2,
        colorFilter: i0.v0_2?,
        blendMode: Int,
    ) {
        val canvas =
            drawParams.canvas
        val left = Float.fromBits((topLeft shr 32).toInt())
        val top = Float.fromBits((topLeft and 0xffffffffL).toInt())
        val right = left + Float.fromBits((size shr 32).toInt())
        val bottom = top + Float.fromBits((size and 0xffffffffL).toInt())

        canvas.drawRect(
            left.toFloat(),
            top.toFloat(),
            right.toFloat(),
            bottom.toFloat(),
            obtainPaint(this, color, style, alpha, colorFilter, blendMode),
        )
    }

    /**
     * Draws the image at topLeft; obtainFillPaint gets no brush, so configurePaint takes its
     * no-brush path and applies the combined alpha.
     */
    override fun p0(
        image: i0.l1_2,
        topLeft: Long,
        alpha: Float,
        style: k0.g_2,
        colorFilter: i0.v0_2?,
        blendMode: Int,
    ) {
        val canvas =
            drawParams.canvas
        canvas
            .drawImage_d_4ec7I(
                image,
                topLeft,
                obtainFillPaint(
                    this,
                    null,
                    style,
                    alpha,
                    colorFilter,
                    blendMode
                ),
            )
    }

    /**
     * This is the only draw call that passes its own filterQuality through; every other path uses
     * k0.f_2.O1.b().
     */
    override fun t0(
        image: i0.l1_2,
        srcOffset: Long,
        srcSize: Long,
        dstOffset: Long,
        dstSize: Long,
        alpha: Float,
        style: k0.g_2,
        colorFilter: i0.v0_2?,
        blendMode: Int,
        filterQuality: Int,
    ) {
        val canvas =
            drawParams.canvas
        canvas.drawImageRect_HPBpro0(
            image,
            srcOffset,
            srcSize,
            dstOffset,
            dstSize,
            configurePaint(
                null,
                style,
                alpha,
                colorFilter,
                blendMode,
                filterQuality
            ),
        )
    }

    /**
     * Draws a circle of the given radius around the packed center with a solid-color paint.
     */
    override fun y0(
        color: Long,
        radius: Float,
        center: Long,
        alpha: Float,
        style: k0.g_2,
        colorFilter: i0.v0_2?,
        blendMode: Int,
    ) {
        val canvas =
            drawParams.canvas
        canvas.drawCircle_9KIMszo(
            center,
            radius,
            obtainPaint(this, color, style, alpha, colorFilter, blendMode),
        )
    }

    /**
     * No style is passed here, so obtainStrokePaint always works on strokePaint. The join is fixed
     * to i0.N1_2.a.b(), while width, cap and pathEffect come from the arguments.
     */
    override fun Z0(
        color: Long,
        start: Long,
        end: Long,
        strokeWidth: Float,
        cap: Int,
        pathEffect: i0.x1_2?,
        alpha: Float,
        colorFilter: i0.v0_2?,
        blendMode: Int,
    ) {
        val canvas =
            drawParams.canvas
        val paint =
            obtainStrokePaint(
                this,
                color,
                strokeWidth,
                cap,
                i0.N1_2.a.b(),
                pathEffect,
                alpha,
                colorFilter,
                blendMode,
            )
        canvas.drawLine_Wko1d7g(start, end, paint)
    }

    /**
     * Draws a solid-color rounded rectangle; the paint is obtained before unpacking, and
     * cornerRadius splits into radiusX and radiusY as in j1.
     */
    override fun k0(
        color: Long,
        topLeft: Long,
        size: Long,
        cornerRadius: Long,
        style: k0.g_2,
        alpha: Float,
        colorFilter: i0.v0_2?,
        blendMode: Int,
    ) {
        val canvas =
            drawParams.canvas
        val paint = obtainPaint(this, color, style, alpha, colorFilter, blendMode)

        val left = Float.fromBits((topLeft shr 32).toInt())
        val top = Float.fromBits((topLeft and 0xffffffffL).toInt())
        val right = left + Float.fromBits((size shr 32).toInt())
        val bottom = top + Float.fromBits((size and 0xffffffffL).toInt())
        val radiusX = Float.fromBits((cornerRadius shr 32).toInt())
        val radiusY = Float.fromBits((cornerRadius and 0xffffffffL).toInt())

        canvas.drawRoundRect(
            left.toFloat(),
            top.toFloat(),
            right.toFloat(),
            bottom.toFloat(),
            radiusX.toFloat(),
            radiusY.toFloat(),
            paint,
        )
    }

    /**
     * Always returns the single drawContext created with this scope.
     */
    override fun g1(): k0.d_2 = drawContext

    override fun w1() {
        // Intentionally empty
    }

    /**
     * Delegates to the density held by drawParams.
     */
    override fun Y0(): Float = drawParams.density.Y0()

    companion object {
        // Builds a solid-color paint for the given style. The combined alpha is folded into the
        // color instead of being set on the paint. Then the color, C(), color filter, blend mode
        // and filter quality are each written only when they differ from the paint's current
        // value.
        private fun obtainPaint(
            replayDrawScope: ReplayDrawScope,
            color: Long,
            style: k0.g_2,
            desiredAlpha: Float,
            colorFilter: i0.v0_2?,
            blendMode: Int,
        ): i0.u1_2 {
            val paint =
                replayDrawScope.obtainPaintForStyle(style)
            var updatedColor = color
            val finalAlpha =
                replayDrawScope.alpha * desiredAlpha
            // This step is skipped at full opacity, so the color passes through unchanged.
            // Otherwise o() of the color times finalAlpha goes to i0.u0_2.l; for example, scope
            // alpha 1, desiredAlpha 0.5 and o() of 0.8 pass 0.4.
            if (finalAlpha != 1f) {
                updatedColor =
                    i0.u0_2.l(
                        updatedColor,
                        i0.u0_2.o(
                            updatedColor
                        ) * finalAlpha,
                        0f,
                        0f,
                        0f,
                        14,
                        null,
                    )
            }

            if (!i0.u0_2.n(
                    paint.c(),
                    updatedColor
                )
            ) {
                paint.w(
                    updatedColor
                )
            }
            // C() is reset to null for every solid-color draw, whatever an earlier call on the
            // shared paint left there.
            if (paint.C() != null) {

                paint.B(null)
            }
            if (paint.h() != colorFilter) {
                paint.d(colorFilter)
            }
            if (!i0.f0_2.G(paint.r(), blendMode)) {
                paint.b(blendMode)
            }
            // Filter quality is always forced back to k0.f_2.O1.b() here, even if an earlier t0
            // call set something else.
            if (!i0.e1_2.d(
                    paint.E(),

                    k0.f_2.O1.b()
                )
            ) {
                paint.t(
                    k0.f_2.O1.b()
                )
            }
            return paint
        }

        // Calls configurePaint with filter quality fixed to k0.f_2.O1.b(); it serves every brush
        // and image draw except t0.
        private fun obtainFillPaint(
            replayDrawScope: ReplayDrawScope,
            brush: i0.m0_2?,
            style: k0.g_2,
            desiredAlpha: Float,
            colorFilter: i0.v0_2?,
            blendMode: Int,
        ): i0.u1_2 =
            replayDrawScope.configurePaint(
                brush,
                style,
                desiredAlpha,
                colorFilter,
                blendMode,
                k0.f_2.O1.b(),
            )

        // Configures strokePaint for lines without going through obtainPaintForStyle. It therefore
        // sets every property itself: the combined-alpha color, a cleared C(), filter, blend mode,
        // width, cap, join, pathEffect and filter quality.
        private fun obtainStrokePaint(
            replayDrawScope: ReplayDrawScope,
            color: Long,
            width: Float,
            cap: Int,
            join: Int,
            pathEffect: i0.x1_2?,
            alpha: Float,
            colorFilter: i0.v0_2?,
            blendMode: Int,
        ): i0.u1_2 {
            val filterQuality =
                k0.f_2.O1.b()
            var strokePaint =
                replayDrawScope.strokePaint
            // Created lazily as in obtainPaintForStyle and stored back on the scope, so later
            // stroke-style draws reuse this same object.
            if (strokePaint == null) {
                strokePaint =
                    i0.Q_2.a().also {
                        it.F(
                            i0.v1_2.a.b()
                        )
                        replayDrawScope.strokePaint = it
                        it.e(replayDrawScope.alpha)
                    }
            }

            val finalAlpha = replayDrawScope.alpha * alpha
            var updatedColor = color
            // Same alpha folding as in obtainPaint.
            if (finalAlpha != 1f) {
                updatedColor =
                    i0.u0_2.l(
                        updatedColor,
                        i0.u0_2.o(
                            updatedColor
                        ) * finalAlpha,
                        0f,
                        0f,
                        0f,
                        14,
                        null,
                    )
            }

            if (!i0.u0_2.n(strokePaint.c(), updatedColor)) {
                strokePaint.w(
                    updatedColor
                )
            }
            if (strokePaint.C() != null) {

                strokePaint.B(null)
            }
            if (strokePaint.h() != colorFilter) {
                strokePaint.d(colorFilter)
            }
            if (
                !i0.f0_2.G(
                    strokePaint.r(),
                    blendMode
                )
            ) {
                strokePaint.b(blendMode)
            }
            if (strokePaint.I() != width) {
                strokePaint.H(width)
            }
            // Set to a fixed 4f on every line draw; a later stroke-style draw replaces it with its
            // style's d().
            if (strokePaint.z() != 4f) {
                strokePaint.D(4f)
            }
            if (
                !i0.M1_2.e(
                    strokePaint.u(),
                    cap
                )
            ) {
                strokePaint.s(cap)
            }
            if (
                !i0.N1_2.e(
                    strokePaint.y(),
                    join
                )
            ) {
                strokePaint.v(join)
            }
            // A null pathEffect is also written when the paint holds an effect, so an effect from
            // a previous draw is removed.
            if (strokePaint.x() != pathEffect) {
                strokePaint.G(pathEffect)
            }
            if (!i0.e1_2.d(strokePaint.E(), filterQuality)) {
                strokePaint.t(filterQuality)
            }
            return strokePaint
        }
    }
}
