// Stand-in for Codename One's PushCallback: the type an app implements to receive pushes. There is
// no push service behind this stand-in, and the project calls no member of it.
package push;

public interface PushListener {
}
