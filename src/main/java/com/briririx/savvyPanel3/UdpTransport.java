/*
 * A UDP transport. setup opens a datagram socket on a system-chosen port and starts this thread.
 * Its run loop receives packets and passes each sender's IPv4 address, packed into an int,
 * together with a copy of the payload to Discoverer.updateEntry. send unpacks an int address the
 * same way and sends to port 48556. The socket is static, so every instance shares it, and
 * shutdown's clearing of it ends the loop.
 */
package com.briririx.savvyPanel3;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class UdpTransport extends Thread implements Transport {

  private static DatagramSocket socket;

  @Override
  public boolean isSupported() {
    return true;
  }

  @Override
  public void run() {
    // One 1500-byte buffer is reused for every packet; resetting its length each pass matters
    // because receive shrinks it to the last packet's size.
    final DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
    while (socket != null && !socket.isClosed()) {
      try {
        packet.setLength(1500);
        socket.receive(packet);
        InetAddress ia = packet.getAddress();
        byte ipbyte[] = ia.getAddress();
        int ip = ((ipbyte[0] & 0xFF) << 24)
                | ((ipbyte[1] & 0xFF) << 16)
                | ((ipbyte[2] & 0xFF) << 8)
                | ((ipbyte[3] & 0xFF) << 0);
        int plen = packet.getLength();
        byte payload[] = new byte[plen];
        // The payload is copied out because the receive buffer is overwritten by the next packet.
        System.arraycopy(packet.getData(), 0, payload, 0, plen);
        Discoverer.updateEntry(ip, payload);
      } catch (SocketException ex) {
        // ignored; the loop condition checks whether the socket was closed
      } catch (Exception ex) {
        SavvyPanel.logError("NativeCommsImpl", "run", ex);
      }
    }
  }

  @Override
  public void send(int len, byte[] payload, int ipaddr) {
    try {
      byte ipv4[] = new byte[]{
        (byte) ((ipaddr >>> 24) & 0xFF),
        (byte) ((ipaddr >>> 16) & 0xFF),
        (byte) ((ipaddr >>> 8) & 0xFF),
        (byte) ((ipaddr >>> 0) & 0xFF)
      };
      InetAddress ia = InetAddress.getByAddress(ipv4);
      if (socket != null && !socket.isClosed()) {
        socket.send(new DatagramPacket(payload, len, ia, 48556));
      }
    } catch (Exception ex) {
      SavvyPanel.logError("NativeCommsImpl", "send", ex);
    }
  }

  @Override
  public int setup() {
    try {
      socket = new DatagramSocket();
      setPriority(MIN_PRIORITY + 2);
      start();
    } catch (Exception ex) {
      SavvyPanel.logError("NativeCommsImpl", "setup", ex);
    }
    // Returns 0 whether or not the socket was created; a failure is only logged.
    return 0;
  }

  @Override
  public void shutdown() {
    try {
      if (socket != null) {
        socket.close();
        // Clearing the field makes run's loop condition false and turns later sends into no-ops.
        socket = null;
      }
    } catch (Exception ex) {
      SavvyPanel.logError("NativeCommsImpl", "shutdown", ex);
    }
  }

}
