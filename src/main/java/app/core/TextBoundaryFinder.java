/*
 * Finds the span of text that follows or precedes an offset, in one of three modes picked by type.
 * Types 0 and 1 walk a BreakIterator kept in impl: type 0 returns the span between two
 * neighbouring boundaries, and type 1 only returns spans that start on a letter or digit and end
 * where a word ends. Every other type reads lines from a LayoutResult kept in impl. impl must be
 * set before setText or any lookup, otherwise RuntimeChecks.throwUninitialized is called. Spans
 * come from rangeOf, and null means there is no segment in that direction.
 */
package app.core;

import java.text.BreakIterator;

public final class TextBoundaryFinder extends SegmenterBase {
    public static final TextDirection rtlDirection = TextDirection.Rtl;
    public static final TextDirection ltrDirection = TextDirection.Ltr;
    public static TextBoundaryFinder wordInstance = null;
    public static TextBoundaryFinder lineInstance = null;
    public static TextBoundaryFinder characterInstance = null;
    /**
     * Holds a BreakIterator for types 0 and 1 and a LayoutResult for other types. Each use casts
     * it to the class its mode expects.
     */
    public Object impl;
    /**
     * Values 0 and 1 choose the BreakIterator modes; any other value chooses the line mode.
     */
    public final byte type;

    public TextBoundaryFinder(byte type) {
        super((byte) 0);
        this.type = type;
    }

    @Override
    public final int[] nextRange(int index) {
        int i = 0;
        int i2 = this.type;
        switch (i2) {
            case 0:
                // Empty text, or an index at or past the end, gives null. A negative index is
                // treated as 0.
                if (getText().length() > 0) {
                    if (index < getText().length()) {
                        if (index < 0) {
                            index = 0;
                        }
                        int iFollowing = index;
                        // Moves forward to the first boundary at or after the index, then returns
                        // the span up to the boundary after it. For abc with a boundary between
                        // each character, index 1 gives the span 1 to 2.
                        while (true) {
                            BreakIterator breakIterator = (BreakIterator) this.impl;
                            if (breakIterator == null) {
                                RuntimeChecks.throwUninitialized("impl");
                                throw null;
                            }
                            if (breakIterator.isBoundary(iFollowing)) {
                                BreakIterator breakIterator2 = (BreakIterator) this.impl;
                                if (breakIterator2 == null) {
                                    RuntimeChecks.throwUninitialized("impl");
                                    throw null;
                                }
                                int iFollowing2 = breakIterator2.following(iFollowing);
                                if (iFollowing2 != -1) {
                                    return rangeOf(iFollowing, iFollowing2);
                                }
                                // A boundary with nothing after it, such as the text end, has no
                                // following span.
                                return null;
                            } else {
                                BreakIterator breakIterator3 = (BreakIterator) this.impl;
                                if (breakIterator3 == null) {
                                    RuntimeChecks.throwUninitialized("impl");
                                    throw null;
                                }
                                iFollowing = breakIterator3.following(iFollowing);
                                // No boundary is left ahead, so the method falls through to null.
                                if (iFollowing == -1) {
                                    break;
                                }
                            }
                        }
                    }
                }
                return null;
            case 1:
                if (getText().length() <= 0 || index >= getText().length()) {
                    return null;
                }
                if (index < 0) {
                    index = 0;
                }
                // Advances boundary by boundary until index sits on a letter or digit. If the text
                // runs out first, the result is null.
                while (!isWordChar(index) && (!isWordChar(index) || index != 0 && isWordChar(index - 1))) {
                    BreakIterator breakIterator4 = (BreakIterator) this.impl;
                    if (breakIterator4 == null) {
                        RuntimeChecks.throwUninitialized("impl");
                        throw null;
                    }
                    index = breakIterator4.following(index);
                    if (index == -1) {
                        return null;
                    }
                }
                BreakIterator breakIterator5 = (BreakIterator) this.impl;
                if (breakIterator5 == null) {
                    RuntimeChecks.throwUninitialized("impl");
                    throw null;
                }
                // The span ends at the next boundary, but only when a word ends there. For hi
                // there with word boundaries, index 2 moves to 3, and the result is 3 to 8.
                int iFollowing3 = breakIterator5.following(index);
                if (iFollowing3 == -1) {
                    return null;
                }
                if (isWordEnd(iFollowing3)) {
                    return rangeOf(index, iFollowing3);
                }
                return null;
            default:
                if (getText().length() > 0 && index < getText().length()) {
                    LayoutResult layoutResult2 = (LayoutResult) this.impl;
                    // Line mode picks a line for the index. The span runs from resolveOffset of
                    // that line with Rtl to resolveOffset with Ltr plus one.
                    TextDirection textDirection = rtlDirection;
                    if (index < 0) {
                        if (layoutResult2 == null) {
                            RuntimeChecks.throwUninitialized("layoutResult");
                            throw null;
                        }
                        // A negative index starts from the line that holds offset 0.
                        i = layoutResult2.textLayout.getLineForOffset(0);
                    } else {
                        if (layoutResult2 == null) {
                            RuntimeChecks.throwUninitialized("layoutResult");
                            throw null;
                        }
                        int lineForOffset = layoutResult2.textLayout.getLineForOffset(index);
                        // The index keeps its own line only when resolveOffset of that line with
                        // Rtl equals the index. Otherwise the next line is used.
                        i = resolveOffset(lineForOffset, textDirection) == index ? lineForOffset : lineForOffset + 1;
                    }
                    LayoutResult layoutResult3 = (LayoutResult) this.impl;
                    if (layoutResult3 == null) {
                        RuntimeChecks.throwUninitialized("layoutResult");
                        throw null;
                    }
                    // Past the last line there is no next segment.
                    if (i < layoutResult3.textLayout.lineCount) {
                        return rangeOf(resolveOffset(i, textDirection), resolveOffset(i, ltrDirection) + 1);
                    }
                }
                return null;
        }
    }

    @Override
    public final int[] previousRange(int index) {
        int i = 0;
        int i2 = this.type;
        switch (i2) {
            case 0:
                // Index 0 or empty text gives null. An index past the end is clamped to the text
                // length.
                if (getText().length() > 0 && index > 0) {
                    int length = getText().length();
                    if (index > length) {
                        index = length;
                    }
                    int iPreceding = index;
                    // Moves backward to the first boundary at or before the index, then returns
                    // the span from the boundary before it. For abc with per-character boundaries,
                    // index 2 gives 1 to 2.
                    while (true) {
                        BreakIterator breakIterator = (BreakIterator) this.impl;
                        if (breakIterator == null) {
                            RuntimeChecks.throwUninitialized("impl");
                            throw null;
                        }
                        if (breakIterator.isBoundary(iPreceding)) {
                            BreakIterator breakIterator2 = (BreakIterator) this.impl;
                            if (breakIterator2 == null) {
                                RuntimeChecks.throwUninitialized("impl");
                                throw null;
                            }
                            int iPreceding2 = breakIterator2.preceding(iPreceding);
                            if (iPreceding2 != -1) {
                                return rangeOf(iPreceding2, iPreceding);
                            }
                            return null;
                        } else {
                            BreakIterator breakIterator3 = (BreakIterator) this.impl;
                            if (breakIterator3 == null) {
                                RuntimeChecks.throwUninitialized("impl");
                                throw null;
                            }
                            iPreceding = breakIterator3.preceding(iPreceding);
                            if (iPreceding == -1) {
                                break;
                            }
                        }
                    }
                }
                return null;
            case 1:
                if (getText().length() <= 0 || index <= 0) {
                    return null;
                }
                int length2 = getText().length();
                if (index > length2) {
                    index = length2;
                }
                while (true) {
                    // Walks back boundary by boundary until the character just before index is a
                    // letter or digit, or until index reaches 0.
                    if (index <= 0 || isWordChar(index - 1) || isWordEnd(index)) {
                        break;
                    }
                    BreakIterator breakIterator4 = (BreakIterator) this.impl;
                    if (breakIterator4 == null) {
                        RuntimeChecks.throwUninitialized("impl");
                        throw null;
                    }
                    index = breakIterator4.preceding(index);
                    if (index == -1) {
                        return null;
                    }
                }
                BreakIterator breakIterator5 = (BreakIterator) this.impl;
                if (breakIterator5 == null) {
                    RuntimeChecks.throwUninitialized("impl");
                    throw null;
                }
                int iPreceding3 = breakIterator5.preceding(index);
                // The span is kept only when its start is a word start, meaning a letter or digit
                // at offset 0 or after a non-word character. For hi there, index 3 walks back to 2
                // and gives 0 to 2; index 0 gets no preceding boundary and gives null.
                if (iPreceding3 == -1 || !isWordChar(iPreceding3) || (iPreceding3 != 0 && isWordChar(iPreceding3 - 1))) {
                    return null;
                }
                return rangeOf(iPreceding3, index);
            default:
                if (getText().length() > 0 && index > 0) {
                    int length3 = getText().length();
                    LayoutResult layoutResult2 = (LayoutResult) this.impl;
                    // Mirrors the next-line logic with the directions swapped. The index keeps its
                    // line when resolveOffset of that line with Ltr, plus one, equals the index;
                    // otherwise the previous line is used.
                    TextDirection textDirection = ltrDirection;
                    if (index > length3) {
                        if (layoutResult2 == null) {
                            RuntimeChecks.throwUninitialized("layoutResult");
                            throw null;
                        }
                        // An index past the end starts from the line that holds the text end.
                        i = layoutResult2.textLayout.getLineForOffset(getText().length());
                    } else {
                        if (layoutResult2 == null) {
                            RuntimeChecks.throwUninitialized("layoutResult");
                            throw null;
                        }
                        int lineForOffset = layoutResult2.textLayout.getLineForOffset(index);
                        i = resolveOffset(lineForOffset, textDirection) + 1 == index ? lineForOffset : lineForOffset - 1;
                    }
                    // A negative line number means there is no earlier line.
                    if (i >= 0) {
                        return rangeOf(resolveOffset(i, rtlDirection), resolveOffset(i, textDirection) + 1);
                    }
                }
                return null;
        }
    }

    /**
     * Maps a number to an offset through the layout. When the direction of the line found by
     * lineOf differs from fallbackDirection, it returns lineOf's result again. Otherwise it
     * returns getOffsetForLine with false, minus one.
     */
    public int resolveOffset(int startOffset, TextDirection fallbackDirection) {
        LayoutResult layoutResult = (LayoutResult) this.impl;
        if (layoutResult == null) {
            RuntimeChecks.throwUninitialized("layoutResult");
            throw null;
        }
        int iLineOf = layoutResult.lineOf(startOffset);
        LayoutResult layoutResult2 = (LayoutResult) this.impl;
        if (layoutResult2 == null) {
            RuntimeChecks.throwUninitialized("layoutResult");
            throw null;
        }
        if (fallbackDirection != layoutResult2.directionOfLine(iLineOf)) {
            LayoutResult layoutResult3 = (LayoutResult) this.impl;
            if (layoutResult3 != null) {
                return layoutResult3.lineOf(startOffset);
            }
            RuntimeChecks.throwUninitialized("layoutResult");
            throw null;
        }
        LayoutResult layoutResult4 = (LayoutResult) this.impl;
        if (layoutResult4 != null) {
            return layoutResult4.textLayout.getOffsetForLine(startOffset, false) - 1;
        }
        RuntimeChecks.throwUninitialized("layoutResult");
        throw null;
    }

    /**
     * Stores the text before touching impl, so getText already sees the new value even when the
     * missing-impl check then throws. Type 0 needs a BreakIterator here. Other types skip the
     * reset when impl is a LayoutResult.
     */
    public void setText(String value) {
        int i = this.type;
        switch (i) {
            case 0:
                this.text = value;
                BreakIterator breakIterator = (BreakIterator) this.impl;
                if (breakIterator != null) {
                    breakIterator.setText(value);
                    return;
                } else {
                    RuntimeChecks.throwUninitialized("impl");
                    throw null;
                }
            default:
                this.text = value;
                if (this.impl instanceof LayoutResult) {
                    return;
                }
                BreakIterator breakIterator2 = (BreakIterator) this.impl;
                if (breakIterator2 != null) {
                    breakIterator2.setText(value);
                    return;
                } else {
                    RuntimeChecks.throwUninitialized("impl");
                    throw null;
                }
        }
    }

    /**
     * True when the character before offset is a letter or digit and offset is either the text end
     * or a non-word character. For hi there, offsets 2 and 8 qualify and offset 1 does not.
     */
    public boolean isWordEnd(int offset) {
        return offset > 0 && isWordChar(offset + (-1)) && (offset == getText().length() || !isWordChar(offset));
    }

    /**
     * Offsets outside the text count as non-word. codePointAt reads a whole surrogate pair at its
     * first char, so a letter outside the Basic Multilingual Plane counts there, while its second
     * char alone does not.
     */
    public boolean isWordChar(int offset) {
        if (offset < 0 || offset >= getText().length()) {
            return false;
        }
        return Character.isLetterOrDigit(getText().codePointAt(offset));
    }
}
