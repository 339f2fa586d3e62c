// Stand-in for Codename One's components.ShareButton (obfuscated j0.f_2): a click stands in for the
// phone's share sheet and only logs the text it would share.
package j0;

public class f_2 extends f1.f_2 {
  private String textToShare;

  public f_2() {
    K6(e -> System.out.println("share: " + textToShare));
  }

  /** setTextToShare */
  public void o7(String text) {
    textToShare = text;
  }
}
