/*
 * Keeps a row of five buttons and a title in step with SavvyPanel's navigation, alarm and
 * import/export state. The constructor builds the children, hands each button this toolbar through
 * K6 and installs ToolbarLayout, which places the children by matching them against the fields.
 * refresh picks each button's image, or null, from SavvyPanel queries, and its first call creates
 * the ticker, whose calls to run flip alarmFlash so the alarm image alternates. i routes each
 * event to a SavvyPanel action by comparing its source with the button fields.
 */
package com.briririx.savvyPanel3;

/**
 * Toolbar with logo, title and navigation buttons.
 */
public class Toolbar extends f1.q_2 implements h1.b_2, Runnable {

  private final f1.f_2 logoButton;
  private final f1.f_2 imexButton;
  private final f1.g0_2 titleLabel;
  private final f1.f_2 alarmButton;
  private final f1.f_2 backButton;
  private final f1.f_2 homeButton;
  
  /**
   * Created on the first refresh and kept afterwards; it is given 800, true and this toolbar,
   * whose run method toggles the flash.
   */
  private r1.e_2 ticker;
  /**
   * True while the alarm button has an image; refresh checks the old value so the honk sound plays
   * once per appearance, not on every refresh.
   */
  private boolean alarmShown = false;
  /**
   * Flipped by each run and read only by updateAlarm to choose between the plain and orange alarm
   * images.
   */
  private boolean alarmFlash = false;
  
  public Toolbar() {
    L0().A0(0xF0F0F0);
    L0().G0(255);

    logoButton = new f1.f_2(SavvyPanel.loadImage("logo.png"));
    logoButton.L0().k0(4, true);
    logoButton.L0().b1(0, 0, 0, 0);
    logoButton.L0().s1(0, 0, 0, 0);
    logoButton.L0().I0(null);
    logoButton.L0().B0(0xF0F0F0, true);
    logoButton.K6(this);
    
    imexButton = new f1.f_2();
    imexButton.L0().k0(4, true);
    imexButton.L0().b1(0, 0, 0, 0);
    imexButton.L0().s1(0, 0, 0, 0);
    imexButton.L0().I0(null);
    imexButton.L0().B0(0xF0F0F0, true);
    imexButton.K6(this);
    
    titleLabel = new f1.g0_2();
    titleLabel.L0().k0(4, true);
    titleLabel.L0().Q0(TextItem.getFont(1, 40));
    titleLabel.L0().P0(0x404040, true);
    titleLabel.L0().B0(0xF0F0F0, true);
    
    alarmButton = new f1.f_2();
    alarmButton.L0().k0(4, true);
    alarmButton.L0().b1(0, 0, 0, 0);
    alarmButton.L0().s1(0, 0, 0, 0);
    alarmButton.L0().I0(null);
    alarmButton.L0().B0(0xF0F0F0, true);
    alarmButton.K6(this);
    
    backButton = new f1.f_2();
    backButton.L0().k0(4, true);
    backButton.L0().b1(0, 0, 0, 0);
    backButton.L0().s1(0, 0, 0, 0);
    backButton.L0().I0(null);
    backButton.O4(false);
    backButton.L0().B0(0xF0F0F0, true);
    backButton.K6(this);
    
    homeButton = new f1.f_2();
    homeButton.L0().k0(4, true);
    homeButton.L0().b1(0, 0, 0, 0);
    homeButton.L0().s1(0, 0, 0, 0);
    homeButton.L0().I0(null);
    homeButton.O4(false);
    homeButton.L0().B0(0xF0F0F0, true);
    homeButton.K6(this);
    
    M7(new ToolbarLayout());
    a6(logoButton);
    a6(imexButton);
    a6(titleLabel);
    a6(alarmButton);
    a6(backButton);
    a6(homeButton);
  }
  
  /**
   * Does nothing while alarmShown is false, so ticks that arrive while the alarm is hidden leave
   * the null image from refresh in place; alarmFlash keeps flipping regardless.
   */
  private void updateAlarm() {
    if (alarmShown) {
      if (alarmFlash)
        alarmButton.o(SavvyPanel.loadImage("alarm-orange.png"));
      else 
        alarmButton.o(SavvyPanel.loadImage("alarm.png"));
      v4();
    }
  }
  
  public void refresh() {
    if (ticker == null)
      ticker = r1.e_2.e(800, true, this);
    
    if (SavvyPanel.isPageAboveLimit()) {
      imexButton.o(SavvyPanel.loadImage("imex.png"));
      imexButton.O4(true);
    } else {
      imexButton.o(null);
      imexButton.O4(false);
    }
    
    titleLabel.C6(SavvyPanel.getCurrentTitle());
    
    // The alarm appears only off the system list page and while the current system is visible;
    // entering this branch again skips the sound but still reapplies the image for the current
    // flash phase.
    if (!SavvyPanel.isSystemListPage() && SavvyPanel.isCurrentSystemVisible()) {
      if (!alarmShown)
        SavvyPanel.playHonkSound();
      alarmShown = true;
      updateAlarm();
      alarmButton.O4(true);
    } else {
      alarmShown = false;
      alarmButton.o(null);
      alarmButton.O4(false);
    }

    // With a state stack the back image follows SavvyPanel.isBackLocked; without one the button
    // gets null and false.
    if (SavvyPanel.hasStateStack()) {
      backButton.o(SavvyPanel.loadImage(
              SavvyPanel.isBackLocked() ? "back-locked.png" : "back.png"));
      backButton.O4(true);
    } else {
      backButton.o(null);
      backButton.O4(false);
    }
    
    // No home image on the system list page; on page zero one only when several systems exist;
    // elsewhere the plain home images, each with a locked variant when the home password is
    // enabled.
    if (SavvyPanel.isSystemListPage()) {
      homeButton.o(null);
      homeButton.O4(false);
    } else if (SavvyPanel.isPageZero()) {
      if (SavvyPanel.hasMultipleSystems()) {
        if (SavvyPanel.isHomePasswordEnabled())
          homeButton.o(SavvyPanel.loadImage("home-system-locked.png"));
        else
          homeButton.o(SavvyPanel.loadImage("home-system.png"));
        homeButton.O4(true);
      } else {
        homeButton.o(null);
        homeButton.O4(false);
      }
    } else {
      if (SavvyPanel.isHomePasswordEnabled())
        homeButton.o(SavvyPanel.loadImage("home-locked.png"));
      else
        homeButton.o(SavvyPanel.loadImage("home.png"));
      homeButton.O4(true);
    }

    v4();
  }

  @Override
  public void i(h1.a_2 ae) {
    // Sources are matched by reference to the button fields; anything else, including the title
    // label, only logs a warning.
    if (ae.e() == logoButton) {
      SavvyPanel.openSettings(logoButton.L1());
    } else if (ae.e() == imexButton) {
      SavvyPanel.openImportExport();
    } else if (ae.e() == backButton) {
      SavvyPanel.goBack();
    } else if (ae.e() == homeButton) {
      SavvyPanel.goHome();
    } else if (ae.e() == alarmButton) {
      SavvyPanel.showAlarms();
    } else {
      SavvyPanel.logWarning("unknown action performed in Toolbar " + ae);
    }
  }

  @Override
  public void run() {
    // Each call inverts the phase, so successive calls alternate between alarm-orange.png and
    // alarm.png while the alarm is shown.
    alarmFlash = !alarmFlash;
    updateAlarm();
  }


  class ToolbarLayout extends k1.f_2 {
    @Override
    public i1.b_2 d(f1.q_2 container) {
      return new i1.b_2(container.W1(), 80);
    }

    @Override
    public void g(f1.q_2 container) {
      // Left items sit at fixed offsets. Right buttons sit at w-252, w-178 and w-104, which is 74
      // apart (64 plus a 10 gap). The title gets the 524 left over. With w = 1024, cw = 500 and (w
      // - cw) / 2 = 262, which gives equal margins on both sides.
      int w = Toolbar.this.W1();
      // Children come from container but the width from Toolbar.this, so these positions assume
      // the layout is installed on the toolbar itself; an unknown child keeps only the two
      // defaults set first and is logged.
      int count = container.P6();
      int cw;
      for (int i = 0; i < count; i++) {
        f1.n_2 comp = container.N6(i);
        // These defaults apply to every child; the title overrides both below.
        comp.T4(60);
        comp.F5(10);
        if (comp == logoButton) {
          comp.D5(120);
          comp.E5(40);
        } else if (comp == imexButton) {
          comp.D5(64);
          comp.E5(180);
        } else if (comp == titleLabel) {
          cw = w - 524;
          comp.F5(0);
          comp.T4(75);
          comp.D5(cw);
          comp.E5((w - cw) / 2);
        } else if (comp == alarmButton) {
          comp.D5(64);
          comp.E5(w - 252);
        } else if (comp == backButton) {
          comp.D5(64);
          comp.E5(w - 178);
        } else if (comp == homeButton) {
          comp.D5(64);
          comp.E5(w - 104);
        } else {
          SavvyPanel.logWarning("Unexpected component in Toolbar " + comp);
        }
      }
    }
  }
}
