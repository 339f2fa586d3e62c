// Stand-in for Codename One's NativeInterface under its plain name; it is e1.b_2, so both names
// hold the same objects.
package platform;

public interface Listener extends e1.b_2 {
}
