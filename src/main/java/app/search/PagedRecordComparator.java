/*
 * Orders PagedRecord objects with a Collator through a chain of tie-breakers. Nulls sort last, and
 * records with equal ids compare as equal. Otherwise titles decide first, then names when both
 * records have one, or else index, then size, then suffix. Id comes last, so two distinct ids
 * never tie. Where two strings differ, CollatorUtils.compareAt decides at the first differing
 * position.
 */
package app.search;

import app.ui4.CollatorUtils;

import java.text.Collator;
import java.util.Comparator;
import kotlin.text.StringsKt;

public final class PagedRecordComparator implements Comparator {
    public final Collator collator;

    public PagedRecordComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object first, Object second) {
        PagedRecord a = (PagedRecord)first;
        PagedRecord b = (PagedRecord)second;
        int result = 0;

        // The same reference, including two nulls, gives 0.
        if (a != b) {
            if (a == null) {
                result = 1;
            } else if (b == null) {
                result = -1;
            } else {
                long leftId = a.id;
                long rightId = b.id;
                // Equal ids end the comparison with 0 even when titles or other fields differ.
                if (leftId != rightId) {
                    Collator collator = this.collator;

                    // Titles must be non-null, since their lengths are read without a check.
                    String left = a.title;
                    int leftLength = left.length();
                    String right = b.title;
                    int rightLength = right.length();
                    int min = Math.min(leftLength, rightLength);
                    int i = 0;
                    int titleResult;
                    while (true) {
                        if (i < min) {
                            char leftChar = left.charAt(i);
                            char rightChar = right.charAt(i);
                            if (leftChar != rightChar) {
                                // compareAt receives both strings, their lengths, the two
                                // differing characters and their position, and its result is
                                // returned unchanged.
                                titleResult = CollatorUtils.compareAt(collator, left, leftLength, leftChar, right, rightLength, rightChar, i);
                                break;
                            }
                            // A matching '\uffff' ends the character comparison
                            if (leftChar != '\uffff') {
                                i++;
                                continue;
                            }
                        }
                        if (leftLength == rightLength) {
                            titleResult = 0;
                        } else if (leftLength < rightLength) {
                            titleResult = 1;
                        } else {
                            titleResult = -1;
                        }
                        break;
                    }

                    if (titleResult != 0) {
                        return titleResult;
                    }

                    String leftKey = a.name;
                    String rightKey;
                    // Names count only when both are non-null and non-empty; otherwise index
                    // decides, smaller first, and equal indexes fall through to size.
                    if (leftKey != null && leftKey.length() != 0 && (rightKey = b.name) != null && rightKey.length() != 0) {
                        keys: {
                            // Keys containing '\uffff' sort after keys without it
                            if (StringsKt.indexOf(leftKey, '\uffff', 0, false) >= 0) {
                                if (StringsKt.indexOf(rightKey, '\uffff', 0, false) < 0) {
                                    result = 1;
                                    break keys;
                                }
                            } else if (StringsKt.indexOf(rightKey, '\uffff', 0, false) >= 0) {
                                result = -1;
                                break keys;
                            }

                            int leftKeyLength = leftKey.length();
                            int rightKeyLength = rightKey.length();
                            int minKey = Math.min(leftKeyLength, rightKeyLength);
                            for (int k = 0; k < minKey; k++) {
                                char leftChar = leftKey.charAt(k);
                                char rightChar = rightKey.charAt(k);
                                if (leftChar != rightChar) {
                                    result = CollatorUtils.compareAt(collator, leftKey, leftKeyLength, leftChar, rightKey, rightKeyLength, rightChar, k);
                                    break keys;
                                }
                            }

                            // Unlike titles, a shorter name sorts first: "Ab" against "Abc" gives
                            // -1. Identical names leave result at 0 and fall through to size.
                            if (leftKeyLength != rightKeyLength) {
                                if (leftKeyLength >= rightKeyLength) {
                                    result = 1;
                                } else {
                                    result = -1;
                                }
                            }
                        }
                        if (result != 0) {
                            return result;
                        }
                    } else {
                        int leftPosition = a.index;
                        int rightPosition = b.index;
                        if (leftPosition < rightPosition) {
                            return -1;
                        }
                        if (leftPosition > rightPosition) {
                            return 1;
                        }
                    }

                    int leftNumber = a.size;
                    int rightNumber = b.size;
                    String leftSuffix = a.suffix;
                    String rightSuffix = b.suffix;
                    // A positive size sorts before a non-positive one unless the non-positive side
                    // has a suffix: left 0 with no suffix against right 3 gives 1, and with a
                    // suffix gives -1.
                    if (leftNumber <= 0) {
                        if (rightNumber > 0) {
                            if (leftSuffix == null) {
                                return 1;
                            }
                            return -1;
                        }
                    } else {
                        if (rightNumber <= 0) {
                            if (rightSuffix == null) {
                                return -1;
                            }
                            return 1;
                        }
                        // When both sizes are positive the smaller comes first, so 2 sorts before
                        // 5; when both are non-positive, suffixes decide.
                        if (leftNumber < rightNumber) {
                            return -1;
                        }
                        if (leftNumber > rightNumber) {
                            return 1;
                        }
                    }

                    // A missing suffix sorts after a present one; two present suffixes are
                    // compared with the collator.
                    if (leftSuffix == null) {
                        if (rightSuffix != null) {
                            return 1;
                        }
                    } else {
                        if (rightSuffix == null) {
                            return -1;
                        }
                        result = collator.compare(leftSuffix, rightSuffix);
                        if (result != 0) {
                            return result;
                        }
                    }

                    // The ids differ here, so the order is strict and the smaller id comes first.
                    if (leftId >= rightId) {
                        return 1;
                    }
                    return -1;
                }
            }
        }

        return result;
    }
}
