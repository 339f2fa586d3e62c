/*
 * A channel opened by setup and closed by shutdown; send delivers data to an integer address.
 */
package com.briririx.savvyPanel3;

import platform.Listener;

public interface Transport extends Listener {
  int setup();
  void shutdown();
  void send(int length, byte[] data, int address);
}
