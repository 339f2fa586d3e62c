// Stand-in for the CN1JSON library's JSONException (obfuscated c0.b_2): a checked exception, as
// the callers expect.
package c0;

public class b_2 extends Exception {
    public b_2(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
