// Stand-in for Codename One's CaseInsensitiveOrder (obfuscated t1.f_2): orders text ignoring case.
package t1;

import java.util.Comparator;

public class f_2 implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return String.CASE_INSENSITIVE_ORDER.compare(a, b);
    }
}
