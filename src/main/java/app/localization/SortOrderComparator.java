/*
 * Raw comparator whose mode is fixed at construction; each call casts both arguments to the type
 * that mode expects, so other types throw ClassCastException.
 */
package app.localization;

import java.util.Comparator;

// Mode 0 orders strings longest first; any other mode orders byte arrays by length, then by byte value.
public final class SortOrderComparator implements Comparator {
        public final int by;

        public SortOrderComparator(int by) {
            this.by = by;
        }

        @Override
        public int compare(Object first, Object second) {
            return switch(by) {
                case 0 -> {
                    String firstString = (String) first;
                    // The arguments are swapped to sort in descending order: "abc" against "a"
                    // gives compare(1, 3), which is negative, so "abc" comes first; equal lengths
                    // give 0.
                    yield Integer.compare(((String) second).length(), firstString.length());
                }
                default -> {
                    byte[] firstBytes = (byte[]) first;
                    byte[] secondBytes = (byte[]) second;
                    if (firstBytes.length == secondBytes.length) {
                        for (int i = 0; i < firstBytes.length; i++) {
                            byte firstByte = firstBytes[i];
                            byte secondByte = secondBytes[i];
                            if (firstByte != secondByte) {
                                // Bytes are signed, so 0x80 (-128) sorts before 0x01; the
                                // difference stays within -255 to 255 and cannot overflow.
                                yield firstByte - secondByte;
                            }
                        }
                        yield 0;
                    }
                    // Shorter arrays come first whatever their contents; lengths are never
                    // negative, so this difference cannot overflow.
                    yield firstBytes.length - secondBytes.length;
                }
            };
        }
    }
