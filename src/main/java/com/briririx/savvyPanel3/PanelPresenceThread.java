/*
 * Runs one low-priority background thread that repeatedly sends an 11-byte presence packet holding
 * a hash of the current system name, a tag from SavvyPanel and the current page. Each loop pass
 * sends a packet and sleeps 100 ms; while presence is off or the system list page is showing, it
 * sends nothing and sleeps 500 ms. setup and shutdown manage the single instance, and shutdown
 * ends the loop by clearing the flag and interrupting the sleep.
 */
package com.briririx.savvyPanel3;

public final class PanelPresenceThread extends Thread {

  /**
   * Non-null only between setup and shutdown.
   */
  private static PanelPresenceThread instance = null;
  /**
   * Read by run on each pass; shutdown clears it and then interrupts so a sleep ends early.
   */
  private boolean running = true;

  /**
   * The thread starts from inside the constructor, so setup both creates and launches it.
   */
  private PanelPresenceThread() {
    this.setPriority(MIN_PRIORITY + 1);
    this.start();
  }

  /**
   * The string's UTF-8 bytes are read as three little-endian 32-bit words per block into a, b and
   * c, each block is mixed, and the result is c.
   */
  private static int jenkinsHash(String s) throws Exception {
    byte[] bytes = s.getBytes("UTF-8");
    int a = -635442453 + bytes.length;
    int b = a;
    int c = a;
    int offset = 0;
    int remainder = bytes.length;
    // The loop test is strictly greater than 12, so a final full block of 12 bytes goes to the
    // switch: 12 bytes skip the loop, and 13 bytes run once and leave 1.
    for (; remainder > 12; remainder -= 12) {
      a += (bytes[offset + 0] & 0xFF) + ((bytes[offset + 1] & 0xFF) << 8) + ((bytes[offset + 2] & 0xFF) << 16) + ((bytes[offset + 3] & 0xFF) << 24);
      b += (bytes[offset + 4] & 0xFF) + ((bytes[offset + 5] & 0xFF) << 8) + ((bytes[offset + 6] & 0xFF) << 16) + ((bytes[offset + 7] & 0xFF) << 24);
      c += (bytes[offset + 8] & 0xFF) + ((bytes[offset + 9] & 0xFF) << 8) + ((bytes[offset + 10] & 0xFF) << 16) + ((bytes[offset + 11] & 0xFF) << 24);
      a = (a - c) ^ rotateLeft(c, 4); c += b;
      b = (b - a) ^ rotateLeft(a, 6); a += c;
      c = (c - b) ^ rotateLeft(b, 8); b += a;
      a = (a - c) ^ rotateLeft(c, 16); c += b;
      b = (b - a) ^ rotateLeft(a, 19); a += c;
      c = (c - b) ^ rotateLeft(b, 4); b += a;
      offset += 12;
    }
    // Cases fall through on purpose, so a remainder of n adds bytes n-1 down to 0 into c, b and a.
    switch (remainder) {
    case 12: c += (bytes[offset + 11] & 0xFF) << 24;
    case 11: c += (bytes[offset + 10] & 0xFF) << 16;
    case 10: c += (bytes[offset + 9] & 0xFF) << 8;
    case 9 : c += (bytes[offset + 8] & 0xFF);
    case 8 : b += (bytes[offset + 7] & 0xFF) << 24;
    case 7 : b += (bytes[offset + 6] & 0xFF) << 16;
    case 6 : b += (bytes[offset + 5] & 0xFF) << 8;
    case 5 : b += (bytes[offset + 4] & 0xFF);
    case 4 : a += (bytes[offset + 3] & 0xFF) << 24;
    case 3 : a += (bytes[offset + 2] & 0xFF) << 16;
    case 2 : a += (bytes[offset + 1] & 0xFF) << 8;
    case 1 : a += (bytes[offset + 0] & 0xFF);
    break;
    // Only an empty string reaches this case, and it returns c without the final mix.
    case 0:
    return c;
    }
    c = (c ^ b) - rotateLeft(b, 14);
    a = (a ^ c) - rotateLeft(c, 11);
    b = (b ^ a) - rotateLeft(a, 25);
    c = (c ^ b) - rotateLeft(b, 16);
    a = (a ^ c) - rotateLeft(c, 4);
    b = (b ^ a) - rotateLeft(a, 14);
    c = (c ^ b) - rotateLeft(b, 24);
    return c;
  }

  /**
   * Every shift used here lies between 4 and 25, so the right shift of 32 - shift never reaches
   * 32.
   */
  private static int rotateLeft(int value, int shift) {
    return (value << shift) | (value >>> (32 - shift));
  }
  
  private void sendPresence(String name, int page) throws Exception {
    byte[] presence = new byte[11];
    presence[3] = (byte) 0x80;
    presence[4] = 7;
    int hashInt = jenkinsHash(name);
    // The hash is stored little-endian in bytes 5 to 8.
    presence[5] = (byte) hashInt;
    presence[6] = (byte) (hashInt >>> 8);
    presence[7] = (byte) (hashInt >>> 16);
    presence[8] = (byte) (hashInt >>> 24);
    presence[9] = (byte) SavvyPanel.getPresenceTag();
    presence[10] = (byte) page;
    EthernetComms.send(presence, EthernetComms.parseIp(r0.u_2.d("LINK_LOCAL_ADDRESS", "224.0.0.189")));
  }

  private long refreshAndGetDelay() throws Exception {
    if (!SavvyPanel.isPresenceEnabled() || SavvyPanel.isSystemListPage()) return 500;
    // Pages above the limit are reported as page 0.
    int page = SavvyPanel.isPageAboveLimit() ? 0 : SavvyPanel.getCurrentPage();
    sendPresence(SavvyPanel.getCurrentSystemName(), page);
    return 100;
  }

  /**
   * A second call before shutdown throws instead of starting another thread.
   */
  public static void setup() throws Exception {
    if (instance != null) throw new Exception("PanelPresence already setup");
    instance = new PanelPresenceThread();
  }

  public void run() {
    while (running) {
      try {
        // Sending happens inside refreshAndGetDelay, so a send failure skips the sleep and is
        // handled by the Exception branch below.
        Thread.sleep(this.refreshAndGetDelay());
      } catch (java.lang.InterruptedException e) {
        // could be from Thread.interrupt event
      } catch (Exception e) {
        // Other failures are logged and the loop continues on the next pass, after the same wait.
        SavvyPanel.logError("PanelPresence", "run", e);
        try { Thread.sleep(100); } catch (InterruptedException x) { }
      }
    }
  }

  public static void shutdown() throws Exception {
    if (instance == null) throw new Exception("PanelPresence already shutdown");
    instance.running = false;
    instance.interrupt();
    // Clearing the instance lets setup create a new thread later.
    instance = null;
  }
  
  public String toString() { return "Panel Presence Thread"; }

}
