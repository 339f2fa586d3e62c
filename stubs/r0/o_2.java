// Stand-in for Codename One's Log (obfuscated r0.o_2): writes to the console. sendLog is a plain
// stand-in of Codename One's cloud log service, which is not rebuilt: it sends nothing.
package r0;

public class o_2 {

    /**
     * p(String)
     */
    public static void i(String text) {
        System.out.println(text);
    }

    /**
     * e(Throwable)
     */
    public static void b(Throwable t) {
        t.printStackTrace();
    }

    /**
     * sendLog: no cloud log service stands behind this stand-in, so nothing is sent.
     */
    public static void l() {
    }
}
