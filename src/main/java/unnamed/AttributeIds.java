/*
 * Holds an int array of three Android framework attribute IDs: name, id and tag.
 */
package unnamed;

final class AttributeIds {
    public static final int[] attrs = new int[] {
            android.R.attr.name,
            android.R.attr.id,
            android.R.attr.tag
    };
}
