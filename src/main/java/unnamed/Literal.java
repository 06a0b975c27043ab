/*
 * A Segment that yields its fixed text as a one-element list, whatever facts it is given; equals
 * and hashCode follow the text, so two literals with equal text, or both null, are equal.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** Represents a hardcoded string of text. */
final class Literal implements Segment {
    private final String text;

    public Literal(String text) {
        this.text = text;
    }

    @Override
    public final boolean equals(Object o) {
        boolean eq;
        if ((o == null) || !(o instanceof Literal)) {
            eq = false;
        } else {
            Literal other = (Literal) o;
            eq = (text == null) ? (other.text == null) : text.equals(other.text);
        }

        return eq;
    }

    @Override
    public final int hashCode() {
        return (text == null) ? 0 : text.hashCode();
    }

    @Override
    public final List apply(List facts) {
        // The facts are ignored, and the returned singleton list cannot be modified.
        return Collections.singletonList(text);
    }
}
