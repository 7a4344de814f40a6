/*
 * True for words under three characters, so "ok" passes and "yes" fails; a null word throws.
 */
package app.localization;

import java.util.function.Predicate;

public final class ShortWordPredicate implements Predicate<String> {
        @Override
        public boolean test(String word) {
            return word.length() < 3;
        }
    }
