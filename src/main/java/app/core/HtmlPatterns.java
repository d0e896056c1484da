/*
 * Holds case-insensitive font-tag patterns. Group 1 is an optional closing slash and group 2 the
 * raw attributes, which are searched for a size digit from 1 to 7 or a 3- or 6-digit hex color.
 */
package app.core;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

public abstract class HtmlPatterns {
    public static final Regex fontTagPattern = new Regex("<(/?)font\\b([^>]*)>", RegexOption.IGNORE_CASE);
    public static final Regex fontSizePattern = new Regex("\\bsize\\s*=\\s*[\"']?([1-7])", RegexOption.IGNORE_CASE);
    public static final Regex fontColorPattern = new Regex("\\bcolor\\s*=\\s*[\"']?(#[0-9a-fA-F]{3}(?:[0-9a-fA-F]{3})?)", RegexOption.IGNORE_CASE);
    // Relative scale for the HTML font sizes 1 to 7
    public static final float[] fontSizes = {0.75f, 0.875f, 1.0f, 1.125f, 1.5f, 2.0f, 3.0f};
}
