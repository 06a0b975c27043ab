/*
 * A Segment for a "##" slot that returns the facts list itself; all separators are equal and hash
 * to 1.
 */
package unnamed;

import java.util.List;

/** Represents a field separator. */
final class Separator implements Segment {
    Separator() {}

    @Override
    public final boolean equals(Object o) {
        return o instanceof Separator;
    }

    @Override
    public final int hashCode() {
        return 1;
    }

    @Override
    public final List apply(List facts) {
        return facts;
    }
}
