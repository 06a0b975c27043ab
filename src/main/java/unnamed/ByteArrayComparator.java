/*
 * Orders byte arrays lexicographically, treating each byte as unsigned, and puts the shorter array
 * first when one is a prefix of the other.
 */
package unnamed;

import java.util.Comparator;

final class ByteArrayComparator implements Comparator {
	public final int compare(final Object o1, final Object o2) {

		byte[] first = (byte[]) o1;
		byte[] second = (byte[]) o2;

		int minLength = Math.min(first.length, second.length);

		for (int i = 0; i < minLength; ++i) {
			// Masking with 0xFF makes 0x80 compare as 128, so it sorts after 0x7F.
			int unsignedByte1 = (0xFF & first[i]);
			int unsignedByte2 = (0xFF & second[i]);

			if (unsignedByte1 != unsignedByte2) {
				return unsignedByte1 - unsignedByte2;
			}
		}
		return first.length - second.length;
	}
}
