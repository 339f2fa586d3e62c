// Stand-in for Codename One's ButtonGroup (obfuscated f1.g_2): at most one of its radio buttons is selected.
package f1;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
  private final List<o0_2> buttons = new ArrayList<>();

  public g_2() {
  }

  /** add */
  public void a(o0_2 button) {
    buttons.add(button);
    button.group = this;
    if (button.Y6()) {
      selected(button);
    }
  }

  /** isSelected: whether any button is selected */
  public boolean d() {
    for (o0_2 b : buttons) {
      if (b.Y6()) {
        return true;
      }
    }
    return false;
  }

  /** setSelected(index) */
  public void e(int index) {
    buttons.get(index).o7(true);
  }

  void selected(o0_2 chosen) {
    for (o0_2 b : buttons) {
      if (b != chosen && b.selected) {
        b.o7(false);
      }
    }
  }
}
