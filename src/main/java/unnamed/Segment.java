/*
 * Maps the facts to the items that one format part contributes.
 */
package unnamed;

import java.util.List;

interface Segment {
    List apply(List facts);
}
