// Stand-in for Codename One's SimpleDateFormat (obfuscated t0.f_2); hands on to
// java.text.SimpleDateFormat.
package t0;

public class f_2 extends a_2 {
    public f_2(String pattern) {
        super(new java.text.SimpleDateFormat(pattern));
    }
}
