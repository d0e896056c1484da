/*
 * Holds static helpers in the companion object of an abstract class whose three abstract members
 * each take an rq0 continuation and return Any?. The helpers format text (durations, query
 * strings), pack two floats into a long, and map strings or codes to fixed numbers. Several keyed
 * helpers share one pattern: they ask the composer whether any key changed and store a new hb1 or
 * m23 only when one did or when the cached slot equals el0.a. The type helpers build on one
 * another (simpleTypeForClass calls simpleType, which calls simpleTypeWithFactory), and
 * parameterBoxingDiffers calls mapParameterType for each parameter pair. The coroutine helpers
 * pass vs0.COROUTINE_SUSPENDED through unchanged, and most of them return bx6.a otherwise.
 */
package app.core

import android.content.Context
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Trace
import android.view.DragEvent
import android.view.InputEvent
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

abstract class ComposeHelpers2 {

    abstract fun sendUriEvent(uri: Uri, inputEvent: InputEvent, continuation: rq0): Any?

    abstract fun sendUri(uri: Uri, continuation: rq0): Any?

    abstract fun queryStatus(continuation: rq0): Any?

    companion object {
        @JvmField
        val defaultSize: Float = 24f

        @JvmField
        val defaultHolder = gn()
        @JvmField
        val defaultProvider = jb1()
        @JvmField
        val presetConfig = fp3(10, 11, 11.toByte())
        // Each sentinel is a fresh Any(), so it compares equal only to itself and cannot collide
        // with any other value.
        @JvmField
        val sentinelAlpha = Any()
        @JvmField
        val sentinelBeta = Any()
        @JvmField
        val sentinelGamma = Any()
        @JvmField
        val sentinelDelta = Any()
        @JvmField
        val sentinelEpsilon = Any()
        @JvmField
        val presetSelector = vd8(14.toByte())
        @JvmField
        val presetCallback = mr9(7.toByte())

        // Formats a duration in milliseconds as h:mm:ss, m:ss or 0:ss.
        @JvmStatic
        fun formatDuration(millis: Long): String {
            // Integer division drops sub-second remainders. For example, 3,725,000 ms gives 3725
            // s, 1 h, 2 min and 5 s, which prints as "1:02:05". 65,000 ms prints as "1:05" and
            // 5,000 ms as "0:05". Locale.ENGLISH keeps the digits ASCII whatever the default
            // locale is.
            val seconds = millis / 1000L
            val hours = seconds / 3600L
            val minutes = seconds % 3600L / 60L
            val secs = seconds % 60L
            return if (hours > 0L) {
                String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, secs)
            } else if (minutes > 0L) {
                String.format(Locale.ENGLISH, "%d:%02d", minutes, secs)
            } else {
                String.format(Locale.ENGLISH, "0:%02d", secs)
            }
        }

        @JvmStatic
        fun findPayload(node: dj3): Any? {
            // Returns the S field only when G() yields a w23. Any other value, including null,
            // gives null.
            val value = node.G()
            val holder = if (value is w23) value else null
            if (holder != null) {
                return holder.S
            }
            return null
        }

        @JvmStatic
        fun getLifecycleScope(owner: hj0): la3 {
            // The scope is cached in an AtomicReference inside the lifecycle, so every call on the
            // same lifecycle returns the same la3 once one has been published.
            val lifecycle = owner.getLifecycle()
            val scopeHolder = lifecycle.a
            while (true) {
                val existing = (scopeHolder.F as AtomicReference<Any?>).get() as la3?
                if (existing != null) {
                    return existing
                }
                // A new job and context are built on each attempt. If another thread publishes
                // first, this scope is dropped and never started.
                val job = sn7.a()
                val context = os6.L(job, (lh3.a as t92).J)
                val scope = la3(lifecycle, context)
                val reference = scopeHolder.F as AtomicReference<Any?>
                // compareAndSet(null, scope) means only one thread installs a scope. If it fails
                // while the reference is still null, it retries. Once another thread's scope is
                // visible, the inner loop exits and the outer loop reads and returns that scope.
                do {
                    if (reference.compareAndSet(null, scope)) {
                        // Only the thread whose compareAndSet succeeded calls t98.z with the new
                        // scope, so this runs at most once per installed scope.
                        t98.z(scope, (lh3.a as t92).J, null, gr(6.toByte(), scope, null), 2)
                        return scope
                    }
                } while (reference.get() == null)
            }
        }

        // Size along the main axis: low 32 bits when vertical, high 32 bits otherwise.
        @JvmStatic
        fun mainAxisSize(info: ha4): Int {
            // The two sizes share one long from h(). For example, 0x0000000A_00000014 gives 20
            // (0x14) when e is s64.Vertical and 10 otherwise. The mask keeps only the low word;
            // shr 32 moves the high word down.
            return (if (info.e == s64.Vertical) info.h() and 0xffffffffL else info.h() shr 32).toInt()
        }

        @JvmStatic
        fun maxBitrateForEncoding(encoding: Int): Int {
            // Several codes share a value (2250000 for 8 and 30, 768000 for 6 and 18). Any code
            // not listed returns -2147483647.
            return when (encoding) {
                20 -> 63750
                30 -> 2250000
                5 -> 80000
                6 -> 768000
                7 -> 192000
                8 -> 2250000
                9 -> 40000
                10 -> 100000
                11 -> 16000
                12 -> 7000
                14 -> 3062500
                15 -> 8000
                16 -> 256000
                17 -> 336000
                18 -> 768000
                else -> -2147483647
            }
        }

        // Packs the drag position into a single long, x in the high bits.
        @JvmStatic
        fun dragEventPosition(source: xn9): Long {
            // The cast needs source.F to hold a DragEvent. Any other value throws
            // ClassCastException.
            val event = source.F as DragEvent
            val x = event.x
            val y = event.y
            // Raw float bits keep NaN payloads and signed zero exact. y is masked so its sign bit
            // cannot spread into the high half. For example, x = 1f (0x3F800000) and y = 2f
            // (0x40000000) pack to 0x3F800000_40000000.
            return (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(y).toLong() and 0xffffffffL)
        }

        @JvmStatic
        fun relationTypeIndex(value: String?): Int {
            // Matching is exact and case-sensitive. The fourteen known strings map one-to-one onto
            // 0 to 13, and null or any other string falls through to 14.
            return when (value) {
                "spin_off" -> 7
                "summary" -> 6
                "side_work" -> 8
                "alternative_settings" -> 5
                "adaptation" -> 11
                "remake" -> 9
                "sequel" -> 1
                "full_story" -> 3
                "prequel" -> 2
                "other" -> 13
                "alternative_version" -> 4
                "main_story" -> 0
                "crossover" -> 12
                "character" -> 10
                else -> 14
            }
        }

        @JvmStatic
        fun restartRepeatable(animation: if1, mask: Int): rk2 {
            return rk2(animation, h25.Restart)
        }

        @JvmStatic
        fun isScopeActive(scope: us0): Boolean {
            // The job is looked up in the context from Q() under the key ja2.b0. A context without
            // that element counts as active.
            val job = scope.Q().Y(ja2.b0) as zq2?
            if (job != null) {
                return job.a()
            }
            return true
        }

        @JvmStatic
        fun withTag(modifier: aq3, tag: String): aq3 {
            return modifier.d(v23(tag))
        }

        @JvmStatic
        fun mapParameterType(function: p42, parameter: q07): iv2 {
            // Every mapping in this function uses the same p70.G mode and qs6.i type-mapping mode.
            // Only the type passed to uz.H differs: the raw parameter type, or that type after
            // nt6.h.
            val mode = p70.G
            val isRemove = (function as qx0).getName().b() == "remove"
            var otherClass: gq3? = null
            // The first path to nt6.h needs all of these: a function named "remove", exactly one
            // value parameter, an A_2() of j71.i(function) that is not a w53, and f03.z(function)
            // false.
            if (isRemove && function.X0().size == 1 && j71.i(function).A_2() !is w53 && !f03.z(function)) {
                val parameters = function.c_4().X0()
                val type = (zf0.Q0(parameters) as q07).getType()
                val typeMappingMode = qs6.i
                val mapped = uz.H(type, typeMappingMode, mode) as iv2
                val primitive = if (mapped is hv2) mapped else null
                // primitive is null when the mapped type is not an hv2, and then the comparison
                // with lu2.INT is false.
                if ((if (primitive != null) primitive.i else null) == lu2.INT) {
                    val overridden = w20.a(function)
                    if (overridden != null) {
                        val overriddenParameters = overridden.c_4().X0()
                        val overriddenType = (zf0.Q0(overriddenParameters) as q07).getType()
                        val overriddenMapped = uz.H(overriddenType, typeMappingMode, mode) as iv2
                        val container = overridden.A_2()
                        val fqName = g71.f(container)
                        // The override qualifies only if its container's name from g71.f equals
                        // zs5.K.a and its single parameter maps to a gv2 named "java/lang/Object".
                        // Only then is the current parameter mapped through nt6.h.
                        if (fqName == zs5.K.a && overriddenMapped is gv2 && overriddenMapped.i == "java/lang/Object") {
                            val parameterType = parameter.getType()
                            return uz.H(nt6.h(parameterType), qs6.i, mode) as iv2
                        }
                    }
                }
            }
            // Past this point, any function whose value-parameter count is not exactly one maps
            // its parameter's type directly.
            if (function.X0().size != 1) {
                return uz.H(parameter.getType(), qs6.i, mode) as iv2
            }
            val container = function.A_2()
            val containingClass = if (container is gq3) container else null
            if (containingClass == null) {
                return uz.H(parameter.getType(), qs6.i, mode) as iv2
            }
            val valueParameters = function.X0()
            val classifier = (zf0.Q0(valueParameters) as q07).getType().h().i()
            if (classifier is gq3) {
                otherClass = classifier
            }
            // The second path to nt6.h needs four things: the sole parameter's classifier is a
            // gq3, the containing class is a gq3, f03.t gives a non-null result for it, and j71.g
            // agrees for both classes. Failing any one maps the raw type.
            if (otherClass == null || f03.t(containingClass) == null || j71.g(containingClass) != j71.g(otherClass)) {
                return uz.H(parameter.getType(), qs6.i, mode) as iv2
            }
            val parameterType = parameter.getType()
            return uz.H(nt6.h(parameterType), qs6.i, mode) as iv2
        }

        @JvmStatic
        fun buildNavOptions(optionsBlock: o32): ix3 {
            val builder = jx3()
            // The caller's block runs first on a fresh jx3, so every field read below reflects
            // what the block set.
            optionsBlock.invoke(builder)
            val singleTop = builder.b
            val restoreState = builder.c
            val route = builder.e
            val innerBuilder = builder.a
            val saveState: Boolean
            val inclusive: Boolean
            val destinationId: Int
            // A non-null route wins over a numeric destination. The destination becomes -1 and the
            // route is copied into the inner builder.
            if (route != null) {
                inclusive = builder.f
                saveState = builder.g
                innerBuilder.a = route
                destinationId = -1
            } else {
                destinationId = builder.d
                inclusive = builder.f
                saveState = builder.g
                // Clearing the inner builder's route sends the check below to the destination-id
                // branch.
                innerBuilder.a = null
            }
            val resolvedRoute = innerBuilder.a
            val enterValue = innerBuilder.b
            if (resolvedRoute != null) {
                val exitValue = innerBuilder.c
                // Routes are identified by the hash of their deep link form.
                val routeId = ("android-app://androidx.navigation/" + resolvedRoute).hashCode()
                // On this branch the third argument is the route hash, not destinationId, and h
                // also keeps the route string.
                val options = ix3(singleTop, restoreState, routeId, inclusive, saveState, enterValue, exitValue)
                options.h = resolvedRoute
                return options
            }
            val exitValue = innerBuilder.c
            return ix3(singleTop, restoreState, destinationId, inclusive, saveState, enterValue, exitValue)
        }

        @JvmStatic
        fun simpleTypeForClass(attributes: ur6, descriptor: gq3, arguments: List<*>): qm5 {
            // Builds a non-nullable type from the class's own constructor v(), with the given
            // attributes and arguments.
            val constructor = descriptor.v()
            return simpleType(arguments, attributes, constructor, false)
        }

        @JvmStatic
        fun simpleType(arguments: List<*>, attributes: ur6, constructor: zr6, nullable: Boolean): qm5 {
            // Fast path: with no attributes, no arguments, non-nullable, and a constructor that
            // has a classifier, the classifier's E1() is returned and no member scope is built.
            if (attributes.isEmpty() && arguments.isEmpty() && !nullable && constructor.i() != null) {
                val descriptor = constructor.i()!!
                return descriptor.E1()
            }
            val descriptor = constructor.i()
            val memberScope: nn3
            // The member scope depends on the classifier kind. For ss6 it comes from its E1(). For
            // gq3 it comes from a refined or substituted scope. For m81 it is built by km1.a from
            // the name. For a classifier-less xn2 constructor it is built by l5b.k. Anything else
            // throws IllegalStateException.
            if (descriptor is ss6) {
                memberScope = descriptor.E1().S0()
            } else if (descriptor is gq3) {
                // g71.c must give a module here, because !! throws NullPointerException if it
                // gives null.
                val module = g71.c(descriptor)!!
                j71.h(module)
                val refiner = e23.Y
                if (arguments.isEmpty()) {
                    // When there are no arguments, the refined scope n(refiner) is tried first,
                    // with l() as the fallback. With arguments, a substitution from bs6.b.f is
                    // built and f(substitution, refiner) is tried before e(substitution).
                    memberScope = descriptor.n(refiner) ?: descriptor.l()
                } else {
                    val substitution = bs6.b.f(constructor, arguments)
                    memberScope = descriptor.f(substitution, refiner) ?: descriptor.e(substitution)
                }
            } else if (descriptor is m81) {
                memberScope = km1.a(fm1.SCOPE_FOR_ABBREVIATION_TYPE, true, descriptor.getName().E)
            } else {
                if (constructor !is xn2) {
                    throw IllegalStateException("Unsupported classifier: " + descriptor + " for constructor: " + constructor)
                }
                memberScope = l5b.k("member scope for intersection type", constructor.F)
            }
            // The b23 factory receives the same arguments, attributes, constructor and nullability
            // as the type it belongs to.
            return simpleTypeWithFactory(attributes, constructor, arguments, nullable, memberScope, b23(arguments, attributes, constructor, nullable))
        }

        @JvmStatic
        fun simpleTypeWithScope(arguments: List<*>, memberScope: nn3, attributes: ur6, constructor: zr6, nullable: Boolean): qm5 {
            // Unlike simpleType, the caller supplies the scope, and the b23 overload used here
            // also receives that scope.
            val type = rm5(constructor, arguments, nullable, memberScope, b23(arguments, memberScope, attributes, constructor, nullable))
            // Empty attributes give the bare rm5. Otherwise it is wrapped in tm5 together with the
            // attributes.
            if (attributes.isEmpty()) {
                return type
            }
            return tm5(type, attributes)
        }

        @JvmStatic
        fun simpleTypeWithFactory(attributes: ur6, constructor: zr6, arguments: List<*>, nullable: Boolean, memberScope: nn3, refinedTypeFactory: o32): qm5 {
            val type = rm5(constructor, arguments, nullable, memberScope, refinedTypeFactory)
            if (attributes.isEmpty()) {
                return type
            }
            return tm5(type, attributes)
        }

        @JvmStatic
        fun createAnimationSpec(ratio: Float, stiffness: Float, threshold: Any?, mask: Int): js5 {
            // Each mask bit replaces one argument with a default: bit 1 sets ratio to 1.0f, bit 2
            // sets stiffness to 1500f, bit 4 sets threshold to null. For example, mask 3 gives
            // js5(1.0f, 1500f, threshold).
            val ratioValue = if ((mask and 1) != 0) 1.0f else ratio
            val stiffnessValue = if ((mask and 2) != 0) 1500.0f else stiffness
            val thresholdValue = if ((mask and 4) != 0) null else threshold
            return js5(ratioValue, stiffnessValue, thresholdValue)
        }

        // Appends alternating names and values as a query string.
        @JvmStatic
        fun appendQueryPairs(builder: StringBuilder, namesAndValues: List<*>) {
            // The list must alternate name and value. An odd length throws
            // IndexOutOfBoundsException on the last name, and a non-String name throws
            // ClassCastException.
            for (index in 0 until namesAndValues.size step 2) {
                val name = namesAndValues[index] as String
                val value = namesAndValues[index + 1] as String?
                if (index > 0) {
                    builder.append('&')
                }
                builder.append(name)
                // A null value writes the name alone. For example, ["a", "1", "b", null] appends
                // "a=1&b". Names and values are written without percent-encoding.
                if (value != null) {
                    builder.append('=')
                    builder.append(value)
                }
            }
        }

        @JvmStatic
        fun createDurationSpec(duration: Int, mask: Int, easing: eg1): nr6 {
            // Bit 2 of the mask gives a delay of 0. Without it the delay is always 90. Bit 4
            // replaces the easing with fg1.a.
            val delay = if ((mask and 2) != 0) 0 else 90
            val easingValue = if ((mask and 4) != 0) fg1.a else easing
            return nr6(duration, delay, easingValue)
        }

        @JvmStatic
        fun wrapSubstitution(substitution: et6): et6 {
            // Pairs parameters and arguments position by position up to the shorter list. For
            // example, 3 parameters and 2 arguments yield 2 wrapped projections, while the full
            // parameter array is still passed to the new yj2.
            if (substitution is yj2) {
                val parameters = substitution.b
                val arguments = substitution.c
                val count = Math.min(arguments.size, parameters.size)
                val pairs = ArrayList<qb4>(count)
                for (index in 0 until count) {
                    val argument = arguments[index]
                    val parameter = parameters[index]
                    pairs.add(qb4(argument, parameter))
                }
                val wrapped = ArrayList<ys6>(ag0.f0(pairs, 10))
                for (pair in pairs) {
                    // Each pair holds the argument in E and the parameter in F, in the order they
                    // were added above.
                    wrapped.add(wrapProjection(pair.E as ys6, pair.F as ss6))
                }
                return yj2(parameters, wrapped.toTypedArray(), true)
            }
            // Substitutions other than yj2 are wrapped whole in s80 and are not examined one by
            // one.
            return s80(substitution, 0.toByte())
        }

        @JvmStatic
        fun createBorder(width: Float, color: Long): qz {
            return qz(width, oq5(color))
        }

        @JvmStatic
        fun createScope(context: ls0): qq0 {
            // A context that lacks the ja2.b0 element is first combined with m98.a() through S. A
            // context that has it is used as it is.
            return qq0(if (context.Y(ja2.b0) == null) context.S(m98.a()) else context)
        }

        @JvmStatic
        fun rememberDisposableTwoKeys(key1: Any?, key2: Any?, effect: o32, composer: fl0) {
            val n = composer as n52
            // Non-short-circuit 'or' makes n.f run for every key on every call, whichever key
            // changed first.
            val changed = n.f(key1) or n.f(key2)
            val cached = n.M()
            // A new hb1 is stored only when a key changed or the cached slot is el0.a. Otherwise
            // the stored value is kept and the effect is not re-created.
            if (changed || cached === el0.a) {
                n.h0(hb1(effect))
            }
        }

        @JvmStatic
        fun rememberDisposableOneKey(key: Any?, effect: o32, composer: fl0) {
            val n = composer as n52
            val changed = n.f(key)
            val cached = n.M()
            if (changed || cached === el0.a) {
                n.h0(hb1(effect))
            }
        }

        @JvmStatic
        fun rememberDisposableKeys(keys: Array<Any?>, effect: o32, composer: fl0) {
            // The key array is copied before iteration, and its length goes through n.d as well,
            // so the length itself joins the changed check.
            val keyCopy = keys.copyOf()
            val size = keyCopy.size
            val n = composer as n52
            var changed = n.d(size)
            for (key in keyCopy) {
                changed = changed or n.f(key)
            }
            val cached = n.M()
            if (!changed && cached !== el0.a) {
                return
            }
            n.h0(hb1(effect))
        }

        @JvmStatic
        fun rememberLaunchThreeKeys(key1: Any?, key2: Any?, key3: Serializable?, block: z32, composer: n52) {
            val context = composer.R
            // Same keyed pattern as the disposable helpers, but it stores an m23 that carries the
            // composer's R context together with the block.
            val changed = composer.f(key1) or composer.f(key2) or composer.f(key3)
            val cached = composer.M()
            if (changed || cached === el0.a) {
                composer.h0(m23(context, block))
            }
        }

        @JvmStatic
        fun rememberLaunchTwoKeys(key1: Any?, key2: Any?, block: z32, composer: fl0) {
            val context = (composer as n52).R
            val n = composer
            val changed = n.f(key1) or n.f(key2)
            val cached = n.M()
            if (changed || cached === el0.a) {
                n.h0(m23(context, block))
            }
        }

        @JvmStatic
        fun rememberLaunchOneKey(key: Any?, composer: fl0, block: z32) {
            val context = (composer as n52).R
            val n = composer
            val changed = n.f(key)
            val cached = n.M()
            if (changed || cached === el0.a) {
                n.h0(m23(context, block))
            }
        }

        @JvmStatic
        fun rememberLaunchKeys(keys: Array<Any?>, block: z32, composer: n52) {
            val context = composer.R
            val keyCopy = keys.copyOf()
            // The number of keys goes through composer.d before the keys themselves, as in
            // rememberDisposableKeys.
            var changed = composer.d(keyCopy.size)
            for (key in keyCopy) {
                changed = changed or composer.f(key)
            }
            val cached = composer.M()
            if (!changed && cached !== el0.a) {
                return
            }
            composer.h0(m23(context, block))
        }

        @JvmStatic
        fun scheduleSideEffect(effect: l32, composer: fl0) {
            // N receives v54.d on the changes object before mx0.L writes the effect at index 0 of
            // the same object.
            val changes = (composer as n52).M.b.j
            changes.N(v54.d)
            mx0.L(changes, 0, effect)
        }

        @JvmStatic
        fun asyncImage(request: jn, modifier: aq3, transform: o32, onState: o32, alignment: m7, contentScale: bq0, content: zj0, composer: fl0, flags: Int, flags1: Int) {
            val n = composer as n52
            n.Z(-205779950)
            val requestChanged = n.f(request)
            // Each input adds one of two bits to flags, the higher one when the composer's check
            // returns true. For example, request adds 4 or 2 and transform adds 2048 or 1024. The
            // last three checks compare the constants 1.0f, null and 1.
            val dirty = flags or (if (requestChanged) 4 else 2) or (if (n.h(transform)) 2048 else 1024) or (if (n.h(onState)) 16384 else 8192) or (if (n.f(alignment)) 131072 else 65536) or
                    (if (n.c(1.0f)) 8388608 else 4194304) or (if (n.f(null)) 67108864 else 33554432) or (if (n.d(1)) 536870912 else 268435456)
            var dirty1: Int
            // Bits from n.g(true) and n.h(content) are added only when the caller left those slots
            // of flags1 at zero.
            if ((flags1 and 6) == 0) {
                dirty1 = flags1 or (if (n.g(true)) 4 else 2)
            } else {
                dirty1 = flags1
            }
            if ((flags1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (n.h(content)) 32 else 16)
            }
            // The body runs only when n.P returns true for the low dirty bit and this comparison.
            // Otherwise n.S() is called and nothing is emitted.
            if (n.P(dirty and 1, (0x12492493 and dirty) != 306783378 || (dirty1 and 0x13) != 18)) {
                val imageRequest = oz6.d(request.a, contentScale, n, 48)
                val imageLoader = request.c
                val shifted = dirty shr 12
                val options = n.j(me3.a) as xm
                n.Y(-1242991349)
                // The trace section is closed in finally, so it ends even if painter setup throws.
                Trace.beginSection("rememberAsyncImagePainter")
                val painter: fn
                try {
                    val resolvedRequest = oz6.c(imageRequest, n)
                    oz6.g(resolvedRequest)
                    val painterInput = ym(imageLoader, resolvedRequest, options)
                    var cachedPainter = n.M()
                    val empty = el0.a
                    // The painter and its scope are created only when their slots hold el0.a.
                    // Later passes reuse them and only refresh fields and call l with the new
                    // input.
                    if (cachedPainter === empty) {
                        cachedPainter = fn(painterInput)
                        n.h0(cachedPainter)
                    }
                    painter = cachedPainter as fn
                    var cachedScope = n.M()
                    if (cachedScope === empty) {
                        cachedScope = createComposeScope(n)
                        n.h0(cachedScope)
                    }
                    painter.P = cachedScope as us0
                    painter.Q = transform
                    painter.R = onState
                    painter.S = contentScale
                    painter.T = 1
                    painter.U = oz6.a(n)
                    painter.l(painterInput)
                    n.p(false)
                } finally {
                    Trace.endSection()
                }
                val sizeResolver = imageRequest.o
                // A size resolver that is not a cp0 lays the content out inline with a measure
                // policy from h00.c. A cp0 resolver hands layout to kh7.d with a lambda that
                // captures the resolver, content and painter.
                if (sizeResolver !is cp0) {
                    n.Y(-1471259157)
                    val measurePolicy = h00.c(alignment, true)
                    val compositeKey = n.T.hashCode()
                    val locals = n.l()
                    val materialized = v9a.D(n, modifier)
                    n.b0()
                    if (n.S) {
                        n.k(k33.x0)
                    } else {
                        n.k0()
                    }
                    hy6.f(measurePolicy, n, lg1.b0)
                    hy6.f(locals, n, lg1.a0)
                    hy6.f(compositeKey, n, lg1.c0)
                    hy6.e(n)
                    hy6.f(materialized, n, lg1.Z)
                    // content receives an ax4 that bundles the painter, alignment and scale, plus
                    // only bits 0x70 of dirty1.
                    content.invoke(ax4(v00.a, painter, alignment, contentScale), n, dirty1 and 0x70)
                    n.p(true)
                    n.p(false)
                } else {
                    n.Y(-1470570430)
                    // shifted is dirty moved down 12 bits, and only its 0x70 bits are OR-ed into
                    // the fixed 0xd86 flags.
                    kh7.d(modifier, alignment, true, xq8.A(-374957172, uw5(sizeResolver, content, painter, alignment, contentScale, 0.toByte()), n), n, 0xd86 or (shifted and 0x70), 0)
                    n.p(false)
                }
            } else {
                n.S()
            }
            val restartScope = n.t()
            if (restartScope != null) {
                // The stored vw5 captures every argument and the original flags, not the computed
                // dirty values.
                restartScope.d = vw5(request, modifier, transform, onState, alignment, contentScale, content, flags, flags1)
            }
        }

        @JvmStatic
        fun imageContent(scope: ax4, modifier: aq3, painter: nb4, alignment: m7, contentScale: bq0, alpha: Float, clipToBounds: Boolean, composer: fl0, flags: Int, defaults: Int) {
            var alphaValue = alpha
            var clip = clipToBounds
            val n = composer as n52
            n.Z(-1375825518)
            var dirty: Int
            if ((flags and 6) == 0) {
                dirty = (if (n.f(scope)) 4 else 2) or flags
            } else {
                dirty = flags
            }
            // Bit 1 of defaults marks the modifier as defaulted. This sets 0x30 in dirty and later
            // selects xp3.b.
            val modifierDefault = defaults and 1
            if (modifierDefault != 0) {
                dirty = dirty or 0x30
            } else if ((flags and 0x30) == 0) {
                dirty = dirty or (if (n.f(modifier)) 32 else 16)
            }
            // For each remaining slot whose bits in flags are zero, a fixed bit is set in dirty
            // and the argument is never compared.
            if ((flags and 0x180) == 0) {
                dirty = dirty or 0x80
            }
            if ((flags and 0xc00) == 0) {
                dirty = dirty or 0x400
            }
            if ((flags and 0x6000) == 0) {
                dirty = dirty or 0x2000
            }
            if ((0x30000 and flags) == 0) {
                dirty = dirty or 0x10000
            }
            if ((0x180000 and flags) == 0) {
                dirty = dirty or 0x80000
            }
            if ((0xc00000 and flags) == 0) {
                dirty = dirty or 0x400000
            }
            if ((0x6000000 and flags) == 0) {
                dirty = dirty or 0x2000000
            }
            val resolvedScale: bq0
            val resolvedAlignment: m7
            val resolvedPainter: nb4
            val resolvedModifier: aq3
            if (n.P(dirty and 1, (0x2492493 and dirty) != 38347922)) {
                n.U()
                // With flags bit 1 set and n.z() false, the passed arguments are kept. Otherwise
                // painter, alignment and scale come from scope, alpha becomes 1.0f and clip
                // becomes true, whatever the caller passed.
                if ((flags and 1) != 0 && !n.z()) {
                    n.S()
                    resolvedModifier = modifier
                    resolvedPainter = painter
                    resolvedAlignment = alignment
                    resolvedScale = contentScale
                } else {
                    if (modifierDefault != 0) {
                        resolvedModifier = xp3.b
                    } else {
                        resolvedModifier = modifier
                    }
                    resolvedPainter = scope.b
                    resolvedAlignment = scope.c
                    resolvedScale = scope.d
                    alphaValue = 1.0f
                    clip = true
                }
                n.q()
                // xw5 is appended after the resolved modifier, so it receives the resolved
                // painter, alignment, scale, alpha and clip.
                val combined = resolvedModifier.d(xw5(resolvedPainter, resolvedAlignment, resolvedScale, alphaValue, clip))
                val measurePolicy = qa.k
                val compositeKey = n.T.hashCode()
                val materialized = v9a.D(n, combined)
                val locals = n.l()
                n.b0()
                if (n.S) {
                    n.k(k33.x0)
                } else {
                    n.k0()
                }
                hy6.f(measurePolicy, n, lg1.b0)
                hy6.f(locals, n, lg1.a0)
                hy6.e(n)
                hy6.f(materialized, n, lg1.Z)
                hy6.f(compositeKey, n, lg1.c0)
                n.p(true)
            } else {
                n.S()
                resolvedModifier = modifier
                resolvedPainter = painter
                resolvedAlignment = alignment
                resolvedScale = contentScale
            }
            val restartScope = n.t()
            if (restartScope != null) {
                // The restart lambda receives the resolved values, so a re-run starts from what
                // this pass actually used.
                restartScope.d = ww5(scope, resolvedModifier, resolvedPainter, resolvedAlignment, resolvedScale, alphaValue, clip, flags, defaults)
            }
        }

        // Adds one menu entry per resolved target activity, framed by separators.
        @JvmStatic
        fun addShareTargets(menu: f36, context: Context, flag: Boolean, text: String, value: Long) {
            // Nothing is added when w66.c(value) is true, when text is empty, or when no targets
            // resolve, so separators never appear alone.
            if (!w66.c(value) && text.length != 0) {
                val packageManager = context.packageManager
                val targets = nu6.e.invoke(context) as List<*>
                if (!targets.isEmpty()) {
                    val items = menu.a
                    val separator = t36.b
                    items.a(separator)
                    val size = targets.size
                    for (index in 0 until size) {
                        val info = targets[index] as ResolveInfo
                        // Keys come from list position. For example, two targets add a separator,
                        // entries with keys mn4(0) and mn4(1), then a second separator: four items
                        // in all.
                        val key = mn4(index)
                        val label = info.loadLabel(packageManager).toString()
                        val action = nn4(context, info, flag, text, value)
                        items.a(o36(key, label, 0, action))
                    }
                    items.a(separator)
                }
            }
        }

        @JvmStatic
        suspend fun animateScroll(scrollable: ke5, value: Float, animationSpec: js5): Float {
            // sy4 collects what pd5 reports as consumed. Its E field is read once c returns.
            val consumed = sy4()
            scrollable.c(ru3.Default, pd5(value, animationSpec, consumed, null))
            return consumed.E
        }

        // Keeps awaiting pointer events while any pointer is still pressed.
        @JvmStatic
        suspend fun awaitAllPointersUp(scope: i06, pass: mj4) {
            // Checks the current changes first, so an empty list or one with no pressed pointer
            // returns without awaiting anything.
            var changes = scope.I.W.a as List<*>
            while (true) {
                var anyPressed = false
                for (index in 0 until changes.size) {
                    if ((changes[index] as sj4).d) {
                        anyPressed = true
                        break
                    }
                }
                if (!anyPressed) {
                    return
                }
                changes = (scope.e(pass) as lj4).a as List<*>
            }
        }

        @JvmStatic
        fun runWithHandler(receiver: wj4, block: z32, continuation: rq0): Any? {
            val context = continuation.getContext()
            // The handler wraps block with the continuation's own context. Any non-suspended
            // result from R0 is replaced with bx6.a.
            val handler = t02(context, block, null, 0.toByte())
            val result = (receiver as k06).R0(handler, continuation)
            if (result === vs0.COROUTINE_SUSPENDED) {
                return result
            }
            return bx6.a
        }

        @JvmStatic
        fun cancelScope(scope: us0, cause: eq3?) {
            // The job is found under ja2.b0. When it is present, i(cause) is called with the given
            // cause, which may be null. When it is absent, oy0.d receives the scope and a message.
            val job = scope.Q().Y(ja2.b0) as zq2?
            if (job != null) {
                job.i(cause)
                return
            }
            oy0.d(scope, "Scope cannot be cancelled because it does not have a job: ")
        }

        @JvmStatic
        @Throws(vc4::class)
        fun checkContainerInput(message: String?, expression: Boolean) {
            // A false expression throws the vc4 built by vc4.a, with the message passed as it is
            // (possibly null) and a null second argument.
            if (!expression) {
                throw vc4.a(message, null)
            }
        }

        @JvmStatic
        fun combineFlows(continuation: rq0, collector: ov1, arrayFactory: l32, transform: a42, flows: Array<nv1>): Any? {
            // All flows, the array factory and the transform go into one hh0 block, which vw6.b
            // runs inside a qv1 bound to the caller's continuation and context.
            val block = hh0(null, collector, arrayFactory, transform, flows)
            val scopeCoroutine = qv1(continuation, continuation.getContext())
            val result = vw6.b(scopeCoroutine, true, scopeCoroutine, block)
            if (result === vs0.COROUTINE_SUSPENDED) {
                return result
            }
            return bx6.a
        }

        // Searches the source for the given bytes between fromIndex and toIndex, reading more data as needed.
        @JvmStatic
        fun indexOfBytes(source: gw4, bytes: i40, byteCount: Int, fromIndex: Long, toIndex: Long): Long {
            var start = fromIndex
            val buffer = source.F
            val size = bytes.d()
            val count = byteCount.toLong()
            sn7.i(size, 0L, count)
            // The search runs only while source.G is false.
            if (!source.G) {
                while (true) {
                    // Searches only the bytes already buffered, from start up to toIndex.
                    val result = b.a(buffer, bytes, start, toIndex, byteCount)
                    if (result != -1L) {
                        return result
                    }
                    val bufferSize = buffer.F
                    // nextStart is the first position whose match could need bytes not yet loaded.
                    // For example, with 100 buffered bytes and count 4, positions up to 96 were
                    // fully checked, so the next possible start is 97.
                    val nextStart = bufferSize - count + 1L
                    // If no unchecked start lies below toIndex, no match can still begin inside
                    // the range.
                    if (nextStart >= toIndex) {
                        return -1L
                    }
                    if (bufferSize >= toIndex) {
                        // When the buffer already reaches toIndex, the tail is tried at offsets
                        // from the largest down to minOffset, each through buffer.Q at buffer.F -
                        // offset. For example, with size 100, toIndex 98, count 4 and a small
                        // start, minOffset is 3 and offset is 3. If Q fails at 3, the result is
                        // -1.
                        val minOffset = Math.max(1L, bufferSize - toIndex + 1L).toInt()
                        var offset = Math.min(count, buffer.F - start + 1L).toInt() - 1
                        if (minOffset > offset) {
                            return -1L
                        }
                        while (!buffer.Q(buffer.F - offset, bytes, offset)) {
                            if (offset == minOffset) {
                                return -1L
                            }
                            offset--
                        }
                    }
                    // Each round pulls up to 8192 more bytes. A read returning -1 means the source
                    // is exhausted and the result is -1.
                    if (source.E.read(buffer, 8192L) == -1L) {
                        break
                    }
                    // max keeps start from moving backward, so bytes already searched are not
                    // searched again.
                    start = Math.max(start, nextStart)
                }
                return -1L
            }
            bm.o("closed")
            return 0L
        }

        @JvmStatic
        fun runInScope(block: z32, continuation: rq0): Any? {
            val scopeCoroutine = id5(continuation, continuation.getContext())
            // Unlike combineFlows, the result of vw6.b is returned directly, without being
            // replaced by bx6.a.
            return vw6.b(scopeCoroutine, true, scopeCoroutine, block)
        }

        @JvmStatic
        fun wrapProjection(projection: ys6, parameter: ss6?): ys6 {
            // A null parameter or an INVARIANT projection is returned unchanged.
            if (parameter != null && projection.a() != t07.INVARIANT) {
                // When the parameter's w0() matches the projection's a(), the type is used
                // directly. If c() is true it is wrapped lazily through q93, so computation
                // through t2 is deferred. Otherwise b() is wrapped at once.
                if (parameter.w0() == projection.a()) {
                    if (projection.c()) {
                        val storageManager = jf3.e
                        val computation = t2(projection, 5.toByte())
                        val lazyType = q93(storageManager, computation)
                        return ct5(lazyType)
                    }
                    val type = projection.b()
                    return ct5(type)
                }
                // A differing variance produces a captured o80 type with the ur6.G attributes and
                // false, wrapped in ct5.
                val captured = r80(projection)
                val attributes = ur6.G
                val capturedType = o80(projection, captured, false, attributes)
                return ct5(capturedType)
            }
            return projection
        }

        @JvmStatic
        fun createComposeScope(composer: fl0): us0 {
            val context = (composer as n52).R
            return q15(context)
        }

        @JvmStatic
        fun parameterBoxingDiffers(overriding: m60, overridden: m60): Boolean {
            // Only a cq2 overridden by a p42 is compared. Every other pairing reports no
            // difference.
            if (overridden is cq2 && overriding is p42) {
                overridden.X0().size
                overriding.X0().size
                val overriddenParameters = overridden.z3_2().X0()
                val overridingParameters = overriding.c_4().X0()
                // Parameters are paired through zf0.g1. The first pair where exactly one side maps
                // to an hv2 returns true.
                for (item in zf0.g1(overriddenParameters, overridingParameters) as ArrayList<*>) {
                    val pair = item as qb4
                    val overriddenParameter = pair.E as q07
                    val overridingParameter = pair.F as q07
                    val overriddenFunction = overridden as p42
                    val isPrimitive = mapParameterType(overriddenFunction, overriddenParameter) is hv2
                    if (isPrimitive != mapParameterType(overriding, overridingParameter) is hv2) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun withExtraFlag(flags: Int): Int {
            // Bit 2 adds 0x40. For example, 2 becomes 66 while 1 stays 1.
            return if ((flags and 2) != 0) flags or 0x40 else flags
        }

        @JvmStatic
        fun flexibleType(lowerBound: qm5, upperBound: qm5): ey6 {
            // Bounds that are equal by equals() collapse to lowerBound itself. Only distinct
            // bounds produce a vu1.
            if (lowerBound == upperBound) {
                return lowerBound
            }
            return vu1(lowerBound, upperBound)
        }
    }
}
