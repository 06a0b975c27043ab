/*
 * Parses a speech format string into a list of segments, then expands it against a list of facts:
 * each literal contributes its text and each separator contributes all of the facts, in order.
 * fromPreferences reads the format from the "speech_format" preference. A null or empty format
 * gives no segments, so expand then returns an empty list.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpeechFormat {
    /**
     * Made unmodifiable by parse; separatorCount counts the Separator entries in it and is used
     * only to size expand's result.
     */
    private final List segments;
    private final int separatorCount;

    private SpeechFormat(List segments, int separatorCount) {
        this.segments = segments;
        this.separatorCount = separatorCount;
    }

    /**
     * Parses a speech format in which "##" marks where the facts are spoken.
     * The text between separators is trimmed and dropped when it is empty.
     * <p>
     * Examples:
     * "g##n" -> ["g", separator, "n"]
     * "##g" -> [separator, "g"]
     * "#g" -> ["#g"]
     * "" -> []
     */
    public static SpeechFormat parse(String formatStr) {
        SpeechFormat format;

        if (TextUtils.isEmpty(formatStr)) {
            format = new SpeechFormat(Collections.emptyList(), 0);
        } else {
            List segments = new ArrayList();
            int separatorCount = 0;
            int blockStart = 0;

            final int len = formatStr.length();
            int blockEnd;
            while (blockStart < len) {
                // For "g##n" (length 4): "##" is found at 1, so "g" and a separator are added and
                // blockEnd moves to 3; the next search finds nothing, blockEnd becomes 4, "n" is
                // added and the loop ends.
                blockEnd = formatStr.indexOf("##", blockStart);
                if (blockEnd == -1) {
                    blockEnd = len;
                }

                if (blockEnd > blockStart) {
                    String text = formatStr.substring(blockStart, blockEnd).trim();
                    if (!text.isEmpty()) {
                        segments.add(new Literal(text));
                    }
                }

                // Both '#' characters are skipped here, so "###" gives a separator followed by the
                // literal "#".
                if (blockEnd < len) {
                    segments.add(new Separator());
                    separatorCount++;
                    blockEnd += 2;
                }

                blockStart = blockEnd;
            }

            format = new SpeechFormat(Collections.unmodifiableList(segments), separatorCount);
        }

        return format;
    }

    public static SpeechFormat fromPreferences(AppPreferences prefs) {
        // The null default, like an empty value, parses to a format with no segments.
        String format = prefs.prefs.getString("speech_format", null);
        return parse(format);
    }

    public final List expand(List facts) {
        // Each separator is counted as replacing one slot with facts.size() items: 3 segments with
        // 1 separator and 2 facts give a capacity of 3 + 1 * 1 = 4. With no facts the estimate
        // falls to the number of literals, which is never negative.
        List expanded = new ArrayList(segments.size() + separatorCount * (facts.size() - 1));

        for (Segment segment : (List<Segment>) segments) {
            expanded.addAll(segment.apply(facts));
        }

        return expanded;
    }
}
