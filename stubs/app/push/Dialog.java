package app.push;

/**
 * Stand-in for Codename One's PushActionCategory, which ItemProvider names Dialog:
 * the push-action category that f_2.M7 would install. No push service exists here; nothing reads it.
 */
public class Dialog {
}
