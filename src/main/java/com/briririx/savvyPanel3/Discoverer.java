/*
 * Runs one low-priority background thread that finds devices on a list of addresses and keeps a
 * shared directory from address to transport. About every two seconds the thread takes the
 * directory lock, drops expired entries, and sends a probe request to each listed address that has
 * no entry yet. Replies arrive through updateEntry, which creates a DiscoveryProxy for a new
 * address or passes the frame to the existing transport. register replaces an entry outright.
 * restart does nothing until setup has run, and shutdown clears the directory and stops the loop.
 */
package com.briririx.savvyPanel3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public final class Discoverer extends Thread {

    /**
     * Cleared by shutdown. The loop tests it once per pass, and the interrupt that follows cuts
     * the sleep short so the test comes promptly.
     */
    private boolean running = true;

    private static Discoverer instance;

    private Discoverer() throws Exception {
        // One above the minimum priority, so probing gives way to other work.
        setPriority(Thread.MIN_PRIORITY + 1);
        instance = this;
        start();
    }

    private static ArrayList<Integer> addressList = null;

    /**
     * Tokens are split on spaces, so runs of spaces never yield empty tokens. A token that fails
     * to parse is logged and skipped, so "a bad b" gives two addresses and an empty string gives
     * an empty list. Duplicates are kept.
     */
    public static ArrayList<Integer> parseAddressList(String list) {
        StringTokenizer st = new StringTokenizer(list, " ");
        ArrayList<Integer> addresses = new ArrayList<>();
        while (st.hasMoreTokens()) {
            try {
                addresses.add(EthernetComms.parseIp(st.nextToken()));
            } catch (Exception e) {
                SavvyPanel.logError("Discoverer", "addressSetFromString", e);
            }
        }
        return addresses;
    }

    /**
     * Every read and write in this class synchronizes on the map itself.
     */
    private final static Map<Integer, CommsTransport> directory = new HashMap<>();

    private void clearDirectory() {
        synchronized (directory) {
            for (CommsTransport ct : directory.values()) {
                // Devices are disconnected before removal, while proxies and other transports are
                // simply dropped.
                if (ct instanceof Device) ((Device) ct).disconnect();
            }
            directory.clear();
        }
    }

    public static ArrayList<Device> getFoundDevices() {
        // The copy is built under the lock, so callers can iterate it without holding the
        // directory. Proxies and undiscovered devices are left out.
        ArrayList<Device> devices = new ArrayList<>();
        synchronized (directory) {
            for (CommsTransport ct : directory.values()) {
                if (ct instanceof Device) {
                    Device d = (Device) ct;
                    if (d.isDiscovered())
                        devices.add(d);
                }
            }
        }
        return devices;
    }


    /**
     * A new address gets a DiscoveryProxy keyed by its address. A known address has the received
     * bytes passed to its existing transport.
     */
    public static void updateEntry(int addr, byte[] frame) throws Exception {
        synchronized (directory) {
            CommsTransport existing = directory.get(addr);
            if (existing == null) {
                DiscoveryProxy newbie = new DiscoveryProxy(addr, frame);
                if (!directory.containsKey(addr)) {
                    SavvyPanel.logFine("updating directory with " + newbie);
                    directory.put(newbie.getAddress(), newbie);
                }
            } else {
                existing.receive(frame);
            }
        }
    }


    /**
     * Does nothing before setup(). The interrupt cuts the two-second sleep short, so the new list
     * is probed at once.
     */
    public static void restart(String newList) {
        if (instance != null) {
            System.out.println("Discoverer restart with " + newList);
            // Clearing first leaves every listed address without an entry, so each one is probed
            // on the next pass.
            instance.clearDirectory();
            addressList = parseAddressList(newList);
            instance.interrupt(); // wake up
        }
    }

    public static void setup() throws Exception {
        if (instance != null) throw new Exception("Discoverer already setup");
        instance = new Discoverer();
    }

    public static void shutdown() throws Exception {
        if (instance == null) throw new Exception("Discoverer already shutdown");
        // Setting instance to null at the end lets setup be called again.
        instance.clearDirectory();
        instance.running = false;
        instance.interrupt();
        instance = null;
        addressList = null;
    }

    /**
     * Replaces any entry with the same address. The device event fires after the lock is released.
     */
    public static void register(CommsTransport ct) {

        SavvyPanel.logFine("updating directory with " + ct);
        synchronized (directory) {
            directory.put(ct.getAddress(), ct);
        }
        if (ct instanceof Device)
            SavvyPanel.fireEventForDevice(2, (Device) ct);
    }


    @Override
    public void run() {
        for (; running; ) {
            try {

                synchronized (directory) {
                    Iterator<Map.Entry<Integer, CommsTransport>> i = directory.entrySet().iterator();
                    while (i.hasNext()) {
                        CommsTransport v = i.next().getValue();
                        if (v.isExpired()) {
                            SavvyPanel.logFine("aging out at address " + EthernetComms.ipToString(v.getAddress()));
                            i.remove();
                        }
                    }

                    if (addressList != null) {
                        for (int a : addressList) {
                            // An address is probed only while it has no entry, so a reply stops
                            // further probes until that entry expires.
                            if (!directory.containsKey(a)) {
                                SavvyPanel.logFine("transmitting discovery request to IP " + EthernetComms.ipToString(a));
                                try {
                                    EthernetComms.send(DiscoveryProxy.PROBE_REQUEST, a);
                                } catch (Exception e) {
                                    //ignore errors
                                }
                                // The lock stays held through these pauses, so updateEntry and
                                // register wait until the pass ends.
                                Thread.sleep(10);
                            }
                        }
                    }
                }

                // An InterruptedException from restart or shutdown is swallowed and the loop
                // rechecks running. Other exceptions are logged and the loop goes on.
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                // ignore
            } catch (Exception ex) {
                SavvyPanel.logError("Discoverer", "run", ex);
            }
        }
    }
}
