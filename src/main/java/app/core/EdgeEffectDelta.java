/*
 * Splits a two-axis scroll delta between stretched Android EdgeEffect edges and a scroll target,
 * then reports how much was consumed. The delta and every result are longs that pack two floats: x
 * in the high 32 bits and y in the low 32 bits. The amount the edges take goes out first. The
 * target scrolls the rest, and in mode 1 any leftover beyond half a unit is pulled back into the
 * edges. Edges are released when scrolling continues in the direction they face.
 */
package app.core;

import android.widget.EdgeEffect;

public final class EdgeEffectDelta {
    public final re5 owner;

    public EdgeEffectDelta(re5 owner) {
        this.owner = owner;
    }

    // Splits a scroll delta between the stretched edges and the scroll target and returns what was consumed.
    public final long consumeOverscroll(int source, long delta) {
        // The source is written into effect.j before anything else, so later reads of effect.j in
        // this call see this call's mode.
        re5 effect = this.owner;
        effect.j = (byte) source;
        xa edges = effect.b;
        if (edges != null && effect.b()) {
            byte mode = effect.j;
            re5 target = (re5) effect.m.F;
            kg1 container = edges.c;
            // When qn5.e(edges.g) holds, no edge handling runs and the whole delta goes straight
            // to target.d.
            if (qn5.e(edges.g)) {
                long scrolled = target.d(target.k, delta, target.j);
                return new b34(scrolled).a;
            }
            // This block runs only while edges.f is false, and it sets edges.f afterwards. For
            // each container check that holds, the matching edge method is called once with 0L.
            if (!edges.f) {
                if (kg1.g(container.f)) {
                    edges.g(0L);
                }
                if (kg1.g(container.g)) {
                    edges.h(0L);
                }
                if (kg1.g(container.d)) {
                    edges.i(0L);
                }
                if (kg1.g(container.e)) {
                    edges.f(0L);
                }
                edges.f = true;
            }
            int ignored = sb.a;
            float scale;
            // Source mode 2 uses a scale of 4. Every other mode uses 1, so the pulled amounts are
            // then taken as they come.
            if (mode == 2) {
                scale = 4.0F;
            } else {
                scale = 1.0F;
            }
            long scaledDelta = b34.f(scale, delta);
            int yBits = (int) (delta & 0xffffffffL);
            float consumedY;
            // Negative y goes to edges.i when container.d holds, and positive y goes to edges.f
            // when container.e holds. If the pull returns the full scaled component, the original
            // y counts as consumed. Otherwise the pull is divided back by the scale: with scale 4
            // and a pull of -12, consumedY is -3.
            if (Float.intBitsToFloat(yBits) != 0.0F) {
                if (kg1.g(container.d) && Float.intBitsToFloat(yBits) < 0.0F) {
                    float pulled = edges.i(scaledDelta);
                    // If the container check no longer holds after the pull, that edge's effect is
                    // finished at once.
                    if (!kg1.g(container.d)) {
                        container.e().finish();
                    }
                    consumedY = pulled == Float.intBitsToFloat((int) (scaledDelta & 0xffffffffL)) ? Float.intBitsToFloat(yBits) : pulled / scale;
                } else if (kg1.g(container.e) && Float.intBitsToFloat(yBits) > 0.0F) {
                    float pulled = edges.f(scaledDelta);
                    if (!kg1.g(container.e)) {
                        container.b().finish();
                    }
                    consumedY = pulled == Float.intBitsToFloat((int) (scaledDelta & 0xffffffffL)) ? Float.intBitsToFloat(yBits) : pulled / scale;
                } else {
                    consumedY = 0.0F;
                }
            } else {
                consumedY = 0.0F;
            }
            int xBits = (int) (delta >> 32);
            float consumedX;
            // The x axis mirrors the y logic. Negative x goes to edges.g under container.f, and
            // positive x goes to edges.h under container.g, with the same full-pull versus
            // divide-by-scale rule.
            if (Float.intBitsToFloat(xBits) != 0.0F) {
                float pulled;
                if (kg1.g(container.f) && Float.intBitsToFloat(xBits) < 0.0F) {
                    pulled = edges.g(scaledDelta);
                    if (!kg1.g(container.f)) {
                        container.c().finish();
                    }
                    if (pulled == Float.intBitsToFloat((int) (scaledDelta >> 32))) {
                        consumedX = Float.intBitsToFloat(xBits);
                    } else {
                        consumedX = pulled / scale;
                    }
                } else if (!kg1.g(container.g) || !(Float.intBitsToFloat(xBits) > 0.0F)) {
                    consumedX = 0.0F;
                } else {
                    pulled = edges.h(scaledDelta);
                    if (!kg1.g(container.g)) {
                        container.d().finish();
                    }
                    if (pulled == Float.intBitsToFloat((int) (scaledDelta >> 32))) {
                        consumedX = Float.intBitsToFloat(xBits);
                    } else {
                        consumedX = pulled / scale;
                    }
                }
            } else {
                consumedX = 0.0F;
            }
            // The raw bits of consumedY are masked to 32 bits so that a negative float's sign does
            // not spread into the x half. For example, -3.0f (0xC0400000) stays in the low word
            // and x remains 0.
            long consumed = (long) Float.floatToRawIntBits(consumedX) << 32 | Float.floatToRawIntBits(consumedY) & 0xffffffffL;
            // edges.d() is called when b34.b reports that consumed differs from 0L.
            if (!b34.b(consumed, 0L)) {
                edges.d();
            }
            // Only the part the edges did not take reaches the target. Whatever the target does
            // not use becomes leftover.
            long remaining = b34.d(delta, consumed);
            long scrolled = target.d(target.k, remaining, target.j);
            long consumedByScroll = new b34(scrolled).a;
            long leftover = b34.d(remaining, consumedByScroll);
            // edges.a() is called only when all three hold: something remained, the target
            // actually consumed a nonzero component, and at least one of the four container checks
            // still holds.
            if ((Float.intBitsToFloat((int) (remaining >> 32)) != 0.0F || Float.intBitsToFloat((int) (remaining & 0xffffffffL)) != 0.0F)
                    && (Float.intBitsToFloat((int) (consumedByScroll >> 32)) != 0.0F
                    || Float.intBitsToFloat((int) (consumedByScroll & 0xffffffffL)) != 0.0F)
                    && (kg1.g(container.f) || kg1.g(container.d) || kg1.g(container.g) || kg1.g(container.e))) {
                edges.a();
            }
            int needsInvalidate;
            // Only in mode 1 is the leftover pulled back into the edges. Note that the sign
            // mapping is reversed from the first pass: x above 0.5 goes to edges.g, below -0.5 to
            // edges.h, and likewise for y with edges.i and edges.f. A leftover of 0.4 is ignored.
            if (mode == 1) {
                int leftoverX = (int) (leftover >> 32);
                int pulledX;
                if (Float.intBitsToFloat(leftoverX) > 0.5F) {
                    edges.g(leftover);
                    pulledX = 1;
                } else if (!(Float.intBitsToFloat(leftoverX) < -0.5F)) {
                    pulledX = 0;
                } else {
                    edges.h(leftover);
                    pulledX = 1;
                }
                int leftoverY = (int) (leftover & 0xffffffffL);
                int pulledY;
                if (Float.intBitsToFloat(leftoverY) > 0.5F) {
                    edges.i(leftover);
                    pulledY = 1;
                } else if (!(Float.intBitsToFloat(leftoverY) < -0.5F)) {
                    pulledY = 0;
                } else {
                    edges.f(leftover);
                    pulledY = 1;
                }
                if (pulledX != 0 || pulledY != 0) {
                    needsInvalidate = 1;
                } else {
                    needsInvalidate = 0;
                }
            } else {
                needsInvalidate = 0;
            }
            // When anything remained for the target, each edge that kg1.f reports on the side the
            // original delta moves toward is released. A m72 adds the amount to tracked.b and
            // releases only once the absolute total passes tracked.a; for example, b=3 and a=5
            // with an amount of 4 gives 7 and releases. Any other EdgeEffect is released
            // immediately.
            if (!b34.b(remaining, 0L)) {
                boolean released;
                if (kg1.f(container.f) && Float.intBitsToFloat(xBits) < 0.0F) {
                    EdgeEffect edge = container.c();
                    float amount = Float.intBitsToFloat(xBits);
                    if (edge instanceof m72) {
                        m72 tracked = (m72) edge;
                        if (Math.abs(tracked.b += amount) > tracked.a) {
                            tracked.onRelease();
                        }
                    } else {
                        edge.onRelease();
                    }
                    // released turns true if any checked edge still reports kg1.f after its
                    // release step.
                    released = kg1.f(container.f);
                } else {
                    released = false;
                }
                if (kg1.f(container.g) && Float.intBitsToFloat(xBits) > 0.0F) {
                    EdgeEffect edge = container.d();
                    float amount = Float.intBitsToFloat(xBits);
                    if (edge instanceof m72) {
                        m72 tracked = (m72) edge;
                        if (Math.abs(tracked.b += amount) > tracked.a) {
                            tracked.onRelease();
                        }
                    } else {
                        edge.onRelease();
                    }
                    if (!released && !kg1.f(container.g)) {
                        released = false;
                    } else {
                        released = true;
                    }
                }
                if (kg1.f(container.d) && Float.intBitsToFloat(yBits) < 0.0F) {
                    EdgeEffect edge = container.e();
                    float amount = Float.intBitsToFloat(yBits);
                    if (edge instanceof m72) {
                        m72 tracked = (m72) edge;
                        if (Math.abs(tracked.b += amount) > tracked.a) {
                            tracked.onRelease();
                        }
                    } else {
                        edge.onRelease();
                    }
                    if (!released && !kg1.f(container.d)) {
                        released = false;
                    } else {
                        released = true;
                    }
                }
                if (kg1.f(container.e) && Float.intBitsToFloat(yBits) > 0.0F) {
                    EdgeEffect edge = container.b();
                    float amount = Float.intBitsToFloat(yBits);
                    if (edge instanceof m72) {
                        m72 tracked = (m72) edge;
                        if (Math.abs(tracked.b += amount) > tracked.a) {
                            tracked.onRelease();
                        }
                    } else {
                        edge.onRelease();
                    }
                    if (!released && !kg1.f(container.e)) {
                        released = false;
                    } else {
                        released = true;
                    }
                }
                // A redraw is requested through edges.d() if either an edge release or a mode-1
                // pull happened.
                needsInvalidate = !released && needsInvalidate == 0 ? 0 : 1;
            }
            if (needsInvalidate != 0) {
                edges.d();
            }
            // The result combines the edge share and the target's share through b34.e.
            return b34.e(consumed, consumedByScroll);
        }
        // Without edges, or when effect.b() is false, the delta goes directly to effect.d with the
        // caller's source.
        return effect.d(effect.k, delta, source);
    }
}
