/*
 * Static string helpers for null-tolerant tests, case-insensitive matching, joining and splitting.
 * Many of them accept null or empty input, and defaultIfNull also treats the text "null", in any
 * case, as a null.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StringUtils {
    private static final String TAG = StringUtils.class.getSimpleName();

    public StringUtils() {
    }

    public static final boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static final boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static final boolean isNullOrLiteralNull(String s) {
        // Matches "null", "NULL" and any other casing.
        return s == null || s.equalsIgnoreCase("null");
    }

    /**
     * The text to show for a value: empty for null or the text "null".
     */
    public static final String toDisplayText(String s) {
        return defaultIfNull(s, "");
    }

    public static final String defaultIfNull(String s, String s1) {
        return isNullOrLiteralNull(s)?s1:s;
    }

    public static final boolean endsWithIgnoreCase(String s, String s1) {
        boolean result = false;
        if(!isEmpty(s) && !isEmpty(s1)) {
            int i = s1.length();
            // Compares the last s1.length() characters. For "photo.JPG" and ".jpg" the region
            // starts at 5 and matches; a suffix longer than s gives a negative offset, which
            // regionMatches rejects.
            result = s.regionMatches(true, s.length() - i, s1, 0, i);
        }
        return result;
    }

    public static final String nullToEmpty(String s) {
        return defaultIfNull(s, "");
    }

    public static final String concat(String... as) {
        String s;
        // Null or no arguments give null, not an empty string, and a null element is appended as
        // the text "null".
        if(as == null || as.length == 0) {
            s = null;
        } else {
            StringBuilder stringbuilder = new StringBuilder();
            String as1[] = as;
            int i = as1.length;
            for(int j = 0; j < i; j++) {
                String s1 = as1[j];
                stringbuilder.append(s1);
            }

            s = stringbuilder.toString();
        }
        return s;
    }

    public static boolean lastIndexOfIgnoreCase(String s, String s1) {
        boolean flag = false;
        // Tells whether s1 occurs anywhere in s, ignoring case. It scans start positions backwards
        // from the last possible one and runs a full comparison only where the first character
        // matches in either case. For "Map.TPK" and "tpk", the scan starts at 4, where 'T'
        // matches, so the result is true. An empty s gives false even for an empty s1, and a null
        // s1 with a non-empty s throws.
        if(!isEmpty(s)) {
            int i = s1.length();
            if(i == 0) {
                flag = true;
            } else {
                char c = Character.toLowerCase(s1.charAt(0));
                char c1 = Character.toUpperCase(s1.charAt(0));
                for(int j = s.length() - i; j >= 0; j--) {
                    char c2 = s.charAt(j);
                    if(c2 == c || c2 == c1) {
                        boolean flag1 = s.regionMatches(true, j, s1, 0, i);
                        if(flag1) {
                            flag = true;
                            break;
                        }
                    }
                }

            }
        }
        return flag;
    }

    public static boolean collectionContainsIgnoreCase(Collection collection, String s) {
        Preconditions.checkNotNull(s, "The comparison string cannot be null.");
        boolean result = false;
        // A null collection gives false. Elements are cast to String, and null elements never
        // match.
        if(collection != null) {
            Iterator iterator = collection.iterator();
            do {
                if(!iterator.hasNext()) {
                    break;
                }
                String s1 = (String)iterator.next();
                if(!s.equalsIgnoreCase(s1)) {
                    continue;
                }
                result = true;
                break;
            } while(true);
        }
        return result;
    }

    public static String joinWithComma(List list) {
        return join(list, ",");
    }

    public static String capitalize(String s) {
        // Needs a non-empty string; "" or null throws.
        return (new StringBuilder()).append(Character.toUpperCase(s.charAt(0))).append(s.substring(1)).toString();
    }

    public static String join(List list, String s) {
        Preconditions.checkNotNull(s, "Delimiter string cannot be null");
        String result;
        if(list == null || list.isEmpty()) {
            result = "";
        } else {
            StringBuilder stringbuilder = new StringBuilder();
            int i = list.size();
            for(int j = 0; j < i; j++) {
                stringbuilder.append((String)list.get(j));
                // The delimiter goes only between elements, so ["a","b","c"] with "," gives
                // "a,b,c".
                if(j < i - 1) {
                    stringbuilder.append(s);
                }
            }

            result = stringbuilder.toString();
        }
        return result;
    }

    public static List splitCommaList(String s) {
        return split(s, ",");
    }

    public static List split(String s, String s1) {
        List result;
        if(isEmpty(s)) {
            result = Collections.emptyList();
        } else {
            // String.split takes a regular expression and drops trailing empty strings, so "a,b,,"
            // gives [a, b]. The list from Arrays.asList cannot grow or shrink.
            result = Arrays.asList(s.split(s1));
        }
        return result;
    }

    public static boolean containsNonLatin1(String s) {
        boolean containsNonLatin1 = false;
        for(int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Any char above 255 lies outside Latin-1. A null string throws.
            if(c > '\377') {
                containsNonLatin1 = true;
                break;
            }
        }
        return containsNonLatin1;
    }

    public static boolean equalsNullSafe(String str1, String str2) {
        // True when both are null or both hold the same text.
        return (str1 == null && str2 == null) || (str1 != null && str1.equals(str2)) || (str2 != null && str2.equals(str1));
    }
}
