package com.briririx.savvyPanel3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * One controller after discovery. Its registers 0x1000-0x1FFF are grouped into function blocks
 * (descriptor request 0x40); its pages come as gzip layouts (0x42); the values that tiles listen
 * to are polled (0x68 for registers, 0x84 for other addresses) and changes are written (0x86).
 * Every datagram from its address arrives through receive(). Pages 256 and up are the device's own
 * view of its page (page - 256). A drive (product codes 0x1000-0x1FFF, whose handshake carries no
 * device name) is identified first, and its pages are asked for after that.
 */
public final class Device implements CommsTransport {

	private static final int TICK = 250, RETRY = 1000, TRIES = 3, SILENCE = 10000, MAX_READS = 100;
	private static final int DESCRIPTOR = 0, PAGE = 1, WRITE = 2, STATUS = 3, POLL = 4, READ = 5, EXPORT = 6, IDENTIFY = 7;
	private static HashMap<ParameterInfo.ParameterKey, ParameterInfo> parameterTable;
	private static HashMap<Integer, FunctionBlockInfo> blockTable;

	public final int ipAddress, serial, spec, id, storageId;
	private final String systemName;
	private volatile String name;
	private final int typeCode;

	private final HashMap<Integer, DeviceParameter> parameters = new HashMap<Integer, DeviceParameter>();
	private final HashMap<Integer, ParameterInfo> registerInfo = new HashMap<Integer, ParameterInfo>();
	private final LinkedHashSet<DeviceParameter> polled = new LinkedHashSet<DeviceParameter>();
	private final HashMap<Integer, DeviceOverride> overrides = new HashMap<Integer, DeviceOverride>();
	private final TreeMap<Integer, Integer> blocks = new TreeMap<Integer, Integer>();
	private final HashMap<Integer, PanelLayout> layouts = new HashMap<Integer, PanelLayout>();
	private final HashMap<Integer, LinkedHashSet<Tile>> pages = new HashMap<Integer, LinkedHashSet<Tile>>();
	private final LinkedHashSet<Integer> pagesWanted = new LinkedHashSet<Integer>();
	private final HashMap<Integer, Request> pending = new HashMap<Integer, Request>();
	private final Timer timer;
	private int nextTag = 16, chunksLeft = -1, features, exportLeft;
	private boolean alarm;
	private String exportName;
	private TreeMap<Integer, Double> exportValues;
	private ImportTask importing;
	private volatile long lastHeard = System.currentTimeMillis();
	private volatile boolean closed;
	/**
	 * Drive identification: the requests still to send, in the order of their tags, and the
	 * values of the replies by tag. Tag 6 reads the family, in the first of three places that
	 * the drive answers; the family's follow-ups read lookupCode's arguments (7 product id and
	 * 8 group; 9 rating, 10 voltage and 11 frame/unit/phase; 12 rating and 13 flags of the
	 * PL-Series) and 14 the boot mode; tag 15 asks for the version.
	 */
	private final ArrayList<byte[]> identifying = new ArrayList<byte[]>();
	private final int[] idValues = new int[16];
	private boolean identified;
	private int family;

	private static class Request {
		final int kind;
		final Object target;
		final byte[] frame;
		long sent = System.currentTimeMillis();
		int tries = 1;

		Request(int kind, Object target, byte[] frame) {
			this.kind = kind;
			this.target = target;
			this.frame = frame;
		}
	}

	public Device(DiscoveryProxy p) {
		ipAddress = spec = id = p.getAddress();
		serial = storageId = p.getDeviceNumber();
		name = p.getDeviceName();
		systemName = p.getSoftwareVersion() == null ? "" : p.getSoftwareVersion();
		typeCode = p.getProductCode();
		loadTables();
		if (typeCode >= 0x1000 && typeCode < 0x2000)
			Collections.addAll(identifying, DiscoveryProxy.PARAM_REQUEST_315, DiscoveryProxy.PARAM_REQUEST_00F,
					DiscoveryProxy.PARAM_REQUEST_05E, DiscoveryProxy.PARAM_REQUEST_3C);
		else
			identified = true;
		pagesWanted.add(0);
		pagesWanted.add(255);
		timer = new Timer("Device " + EthernetComms.ipToString(ipAddress), true);
		timer.schedule(new TimerTask() {
			public void run() {
				tick();
			}
		}, TICK, TICK);
	}

	private static synchronized void loadTables() {
		if (parameterTable != null) return;
		parameterTable = ParameterInfo.loadParameters("RegisterParameters.txt", Integer.MAX_VALUE, 0, true);
		blockTable = FunctionBlockInfo.parseAll("FunctionBlocks.txt");
		if (parameterTable == null) parameterTable = new HashMap<ParameterInfo.ParameterKey, ParameterInfo>();
		if (blockTable == null) blockTable = new HashMap<Integer, FunctionBlockInfo>();
	}

	/** Pause in ms between a reply and the next request of a handshake. */
	public static int replyDelay() {
		return 20;
	}

	/* CommsTransport: isExpired means gone silent */

	@Override
	public int getAddress() {
		return ipAddress;
	}

	public int address() {
		return ipAddress;
	}

	@Override
	public boolean isExpired() {
		if (!closed && System.currentTimeMillis() - lastHeard > SILENCE) {
			SavvyPanel.logInfo(this + " went silent");
			disconnect();
			SavvyPanel.fireEventForDevice(5, this);
			SavvyPanel.fireEventForDevice(4, this);
		}
		return closed;
	}

	public boolean isDiscovered() {
		return !closed;
	}

	public void disconnect() {
		closed = true;
		timer.cancel();
	}

	@Override
	public void receive(byte[] f) {
		if (f == null || f.length < 5) return;
		lastHeard = System.currentTimeMillis();
		Request r;
		synchronized (this) {
			r = pending.remove(f[0] & 0xFF);
			if (r != null && f[3] == (byte) 0x81 && f[4] == 3 && f.length > 5 && (f[5] == (byte) 0xFF || f[5] == (byte) 0xA5)) {
				// not ready yet: ask again
				pending.put(f[0] & 0xFF, r);
				EthernetComms.sendLater(r.frame, ipAddress, replyDelay());
				return;
			}
		}
		try {
			if (r != null && r.kind == IDENTIFY) {
				identified(r.frame, f);
				return;
			}
			if (f[3] == (byte) 0x82) {
				if (f[4] == 0x69 && f.length >= 14) readValues(f);
				else if (r == null) return;
				else if (f[4] == 0x41 && r.kind == DESCRIPTOR) readBlocks(f);
				else if (f[4] == 0x43 && r.kind == PAGE) loadPage((Integer) r.target, f);
				else if (f[4] == 0x39 && r.kind == STATUS) readStatus(f);
			} else if (r != null && f[3] == (byte) 0x81 && f.length > 5) {
				DeviceParameter p = (DeviceParameter) r.target;
				if (f[5] == (byte) 0x87 && r.kind == WRITE) written(p, true);
				else if (f[5] == (byte) 0x85 && f.length >= 8 && r.kind == READ) p.decodeValue(f);
				else if (f[5] == (byte) 0x85 && f.length >= 8 && r.kind == EXPORT) exported(p, p.decodeValue(f));
			}
		} catch (Exception e) {
			SavvyPanel.logError("Device", "send", e);
		}
	}

	/* requests */

	private synchronized byte[] request(int kind, Object target, byte[] frame) {
		frame[0] = (byte) nextTag;
		pending.put(nextTag, new Request(kind, target, frame));
		nextTag = nextTag == 255 ? 16 : nextTag + 1;
		return frame;
	}

	private void transmit(byte[] frame) {
		try {
			EthernetComms.send(frame, ipAddress);
		} catch (Exception e) {
			SavvyPanel.logError("Device", "transmit", e);
		}
	}

	/**
	 * Runs on the device's timer: resends or drops unanswered requests, asks for the descriptor and
	 * the pages still missing, and polls status and the values that have listeners. Frames are sent
	 * outside the lock, since the simulated controller answers within the send.
	 */
	private void tick() {
		long now = System.currentTimeMillis();
		ArrayList<byte[]> out = new ArrayList<byte[]>();
		ArrayList<Request> failed = new ArrayList<Request>();
		synchronized (this) {
			for (Iterator<Request> i = pending.values().iterator(); i.hasNext();) {
				Request r = i.next();
				if (now - r.sent < RETRY) continue;
				if (r.kind <= WRITE && r.tries < TRIES) {
					r.tries++;
					r.sent = now;
					out.add(r.frame);
				} else {
					i.remove();
					failed.add(r);
				}
			}
			if (chunksLeft < 0) {
				chunksLeft = 16;
				for (int k = 0; k < 16; k++)
					out.add(request(DESCRIPTOR, k, new byte[] { 0, 0, 0, (byte) 0x82, 0x40, (byte) k }));
				identify(out);
			} else if (chunksLeft == 0 && identified) {
				for (Iterator<Integer> i = pagesWanted.iterator(); i.hasNext();) {
					int page = i.next();
					i.remove();
					out.add(request(PAGE, page, new byte[] { 0, 0, 0, (byte) 0x82, 0x42, (byte) page }));
				}
			}
			out.add(request(STATUS, null, new byte[] { 0, 0, 0, (byte) 0x82, 0x38 }));
			ArrayList<Integer> registers = new ArrayList<Integer>();
			for (DeviceParameter p : polled) {
				if (p.isRegisterRange()) {
					for (int w = 0; w < p.getWordCount(); w++)
						registers.add(p.address + w);
				} else if (p.getWordCount() == 1) {
					out.add(request(READ, p, readFrame(p.address)));
				}
			}
			for (int start = 0; start < registers.size(); start += MAX_READS) {
				int n = Math.min(MAX_READS, registers.size() - start);
				byte[] f = new byte[6 + 2 * n];
				f[3] = (byte) 0x82;
				f[4] = 0x68;
				f[5] = (byte) n;
				for (int j = 0; j < n; j++) {
					f[6 + 2 * j] = (byte) (registers.get(start + j) >> 8);
					f[7 + 2 * j] = (byte) (int) registers.get(start + j);
				}
				out.add(request(POLL, null, f));
			}
		}
		for (Request r : failed) {
			if (r.kind == DESCRIPTOR) blocksRead();
			else if (r.kind == WRITE) written((DeviceParameter) r.target, false);
			else if (r.kind == EXPORT) exported((DeviceParameter) r.target, Double.NaN);
			else if (r.kind == IDENTIFY) identified(r.frame, null);
		}
		for (byte[] f : out)
			transmit(f);
	}

	private static byte[] readFrame(int address) {
		return new byte[] { 0, 0, 0, (byte) 0x81, 4, (byte) 0x84, (byte) (address >> 8), (byte) address };
	}

	/* drive identification */

	/**
	 * Adds the next identification request to out; when none is left, names the drive by its
	 * family and model (a model that no table holds keeps the serial) and reads the parameters
	 * that the family's formats use.
	 */
	private void identify(ArrayList<byte[]> out) {
		if (identified) return;
		if (!identifying.isEmpty()) {
			byte[] f = identifying.remove(0);
			pending.put(f[0] & 0xFF, new Request(IDENTIFY, null, f));
			out.add(f);
			return;
		}
		identified = true;
		if (family == 0) return;
		int a = family == 7 ? 9 : family == 3 ? 12 : 7;
		String model = DiscoveryProxy.getModelName(family, idValues[a], idValues[a + 1], idValues[a + 2]);
		String familyName = DiscoveryProxy.getFamilyName(family);
		if (model != null)
			name = familyName + " " + model;
		else if (DiscoveryProxy.lookupCode(family, 0, 0, 0) == -1 && !familyName.equals("Unknown (" + family + ")"))
			name = familyName;
		SavvyPanel.logInfo(this + ": family " + family + ", model " + model + ", boot mode " + idValues[14]
				+ ", version " + idValues[15]);
		for (int n : DiscoveryProxy.getTableFor(family))
			out.add(request(READ, getParameter(n), readFrame(n)));
	}

	/** A reply to the identification request rq, or null when none came. */
	private void identified(byte[] rq, byte[] f) {
		ArrayList<byte[]> out = new ArrayList<byte[]>();
		synchronized (this) {
			int tag = rq[0];
			if (f != null && tag == 15 && f.length >= 57 && DiscoveryProxy.isVersionFrame(f)) {
				idValues[15] = DiscoveryProxy.readInt32(f);
			} else if (f != null && tag < 15 && f.length >= 8 && DiscoveryProxy.isParamFrame(f)) {
				idValues[tag] = DiscoveryProxy.readDeviceNumber(f);
				if (tag == 6) {
					family = idValues[6];
					while (identifying.get(0)[0] == 6)
						identifying.remove(0);
					identifying.addAll(0, Arrays.asList(family == 7
							? new byte[][] { DiscoveryProxy.PARAM_REQUEST_00D, DiscoveryProxy.PARAM_REQUEST_00E, DiscoveryProxy.PARAM_REQUEST_00C }
							: family == 3 ? new byte[][] { DiscoveryProxy.PARAM_REQUEST_05B, DiscoveryProxy.PARAM_REQUEST_00C_ALT }
							: family == 12 || family == 13 || family == 17 || family == 20
							? new byte[][] { DiscoveryProxy.PARAM_REQUEST_2A8, DiscoveryProxy.PARAM_REQUEST_2A7 }
							: new byte[0][]));
					identifying.add(identifying.size() - 1, DiscoveryProxy.PARAM_REQUEST_011);
				}
			}
			identify(out);
		}
		for (byte[] frame : out)
			transmit(frame);
	}

	/* replies */

	private void readValues(byte[] f) {
		int end = Math.min(f.length, 14 + 4 * (f[13] & 0xFF));
		for (int off = 14; off + 4 <= end;) {
			DeviceParameter p;
			synchronized (this) {
				p = parameters.get(((f[off] & 0xFF) << 8) | (f[off + 1] & 0xFF));
			}
			if (p != null && p.isRegisterRange() && off + 4 * p.getWordCount() <= end)
				off = p.decodeValueAt(f, off + 2);
			else
				off += 4;
		}
	}

	private void readBlocks(byte[] f) {
		synchronized (this) {
			for (int off = 5; off + 4 <= f.length; off += 4) {
				int word = ((f[off] & 0xFF) << 8) | (f[off + 1] & 0xFF);
				if (word == 0) break;
				int start = 0x1000 + (((f[off + 2] & 0xFF) << 8) | (f[off + 3] & 0xFF));
				if (DeviceParameter.isInRange4096(start)) blocks.put(start, word & 0xFFF);
			}
		}
		blocksRead();
	}

	private synchronized void blocksRead() {
		chunksLeft--;
	}

	private void readStatus(byte[] f) {
		boolean now = false;
		for (int i = 7; i < f.length; i++)
			now |= f[i] != 0;
		boolean changed;
		synchronized (this) {
			features = f.length > 6 ? ((f[5] & 0xFF) << 8) | (f[6] & 0xFF) : 0;
			changed = now != alarm;
			alarm = now;
		}
		if (changed) SavvyPanel.fireEventForDevice(3, this);
	}

	private void loadPage(int page, byte[] f) throws Exception {
		PanelLayout layout = new PanelLayout(f, 5);
		boolean linked = false;
		synchronized (this) {
			for (PanelLayout l : layouts.values())
				for (PanelLayout.TileSpec s : l.tiles)
					linked |= targets(s).contains(page);
			overrides.putAll(layout.overrides);
			layouts.put(page, layout);
			for (PanelLayout.TileSpec s : layout.tiles)
				for (int link : targets(s))
					if (link != 0 && !layouts.containsKey(link)) pagesWanted.add(link);
		}
		SavvyPanel.fireEventForDevice(6, this);
		// link tiles shown before this page came show "Page n": activated again, they show its name
		if (linked) SavvyPanel.fireEventForDevice(14, this);
	}

	/**
	 * The page's tiles, built when its system first asks for them, so that a units tile keys its
	 * choice by the system that is shown; null before the page has come.
	 */
	private LinkedHashSet<Tile> tiles(int page) {
		PanelLayout layout;
		synchronized (this) {
			layout = layouts.get(page);
			if (layout == null || pages.containsKey(page)) return pages.get(page);
		}
		LinkedHashSet<Tile> tiles = new LinkedHashSet<Tile>();
		for (PanelLayout.TileSpec s : layout.tiles) {
			if (s.layout != 0 && s.index != 0 && getParameter(s.index) == null) continue; // a parameter the device lacks
			Tile t = s.layout != 0
					? Tile.createTile(this, s.layout, s.kind, s.column, s.row, s.renderer, s.index == 0 ? null : getParameter(s.index),
							s.state, s.mode, s.variant, s.associated == 0 ? null : getParameter(s.associated), s.labels)
					: s.type == PanelLayout.PARAMETER_GRAPHIC
					? Tile.createTile(this, 2, page, s.column, s.row, s.renderer, getParameter(s.index), page, 0, 0, null, null)
					: Tile.fromSpec(s, this, 0);
			if (t != null) tiles.add(t);
		}
		synchronized (this) {
			if (!pages.containsKey(page)) pages.put(page, tiles);
			return pages.get(page);
		}
	}

	/** The pages a tile record leads to: a link tile's page, or the pages of a login tile's users. */
	private static ArrayList<Integer> targets(PanelLayout.TileSpec s) {
		ArrayList<Integer> pages = new ArrayList<Integer>();
		if (s.type == 2) pages.add(s.index);
		else if (s.layout == 2 && s.state != s.kind) pages.add(s.state);
		else if (s.layout == 5)
			for (int i = 0; i < s.labels.length; i += (s.labels[i] & 0xFF) + 4)
				if (i + (s.labels[i] & 0xFF) + 3 < s.labels.length) pages.add(s.labels[i + (s.labels[i] & 0xFF) + 3] & 0xFF);
		return pages;
	}

	/* identity and pages */

	public String title() {
		return name;
	}

	public String getName() {
		return name != null ? name : ParameterFormat.formatSerial(serial);
	}

	public String getSystemName() {
		return systemName;
	}

	public int getTypeCode() {
		return typeCode;
	}

	/** True while the controller reports no alarm; a device in alarm shows its system's alarm. */
	public synchronized boolean isDisabled() {
		return !alarm;
	}

	public boolean isReadOnly() {
		return SavvyPanel.isReadOnly();
	}

	public int getStartPage() {
		return 256;
	}

	public synchronized String findPageName(int page, String system) {
		PanelLayout layout = layouts.get(page);
		return layout != null && systemName.equals(system) ? layout.name : null;
	}

	public synchronized String getPageName(int page, boolean comm) {
		return layouts.containsKey(page - 256) ? getName() : null;
	}

	public Set<Tile> getTiles(String system, int page) {
		return systemName.equals(system) ? tiles(page) : null;
	}

	public ArrayList<Tile> getPageTiles(int page) {
		LinkedHashSet<Tile> tiles = tiles(page - 256);
		return tiles == null ? new ArrayList<Tile>() : new ArrayList<Tile>(tiles);
	}

	public void collectUnitsTiles(String system, Set<UnitsTile> out) {
		if (!systemName.equals(system)) return;
		ArrayList<Integer> all;
		synchronized (this) {
			all = new ArrayList<Integer>(layouts.keySet());
		}
		for (int page : all)
			for (Tile t : tiles(page))
				if (t instanceof UnitsTile) out.add((UnitsTile) t);
	}

	/** Called before the panel activates new tiles; they add their listeners again. */
	public void reset() {
		ArrayList<DeviceParameter> all;
		synchronized (this) {
			all = new ArrayList<DeviceParameter>(parameters.values());
			polled.clear();
		}
		for (DeviceParameter p : all)
			p.clearListeners();
	}

	public synchronized boolean hasFeature(int mask) {
		return (features & mask) != 0;
	}

	public boolean hasExtendedFeatures() {
		return hasFeature(2);
	}

	public boolean hasAdvancedFeatures() {
		return hasFeature(4);
	}

	public boolean hasOptionalFeatures() {
		return hasFeature(8);
	}

	/** The boot mode that an identified drive reports (parameter 0x011), else 0. */
	public synchronized int getBootMode() {
		return idValues[14];
	}

	/** The PL-Series has the commissioning icon and its defaults (DiscoveryProxy.PARAM_DEFAULTS). */
	public synchronized boolean usesToggleIcon() {
		return family == 3;
	}

	/* parameters */

	/** Null when neither the parameter table nor the register bank knows the address. */
	public DeviceParameter getParameter(int address) {
		synchronized (this) {
			DeviceParameter p = parameters.get(address);
			if (p != null) return p;
		}
		DeviceParameter p = new DeviceParameter(this, address);
		if (getParameterInfo(p) == null) return null;
		synchronized (this) {
			DeviceParameter old = parameters.get(address);
			if (old != null) return old;
			parameters.put(address, p);
		}
		return p;
	}

	/**
	 * Registers are looked up by function block type (page) and place in the block (number);
	 * a register the table does not list, and a parameter of an identified drive, gets a plain
	 * writable 16-bit entry.
	 */
	public ParameterInfo getParameterInfo(DeviceParameter p) {
		ParameterInfo info = parameterTable.get(new ParameterInfo.ParameterKey(p));
		if (info != null) return info;
		synchronized (this) {
			if (!p.isRegisterRange() && family == 0) return null;
			info = registerInfo.get(p.address);
			if (info == null) {
				FunctionBlockInfo block = blockTable.get(pageOf(p.address));
				String label = block != null ? block.name + " " + parameterNumberOf(p.address)
						: (p.isRegisterRange() ? "Register " : "Parameter ") + p.address;
				try {
					info = new ParameterInfo("include\t" + p.address + "\tAnalog\ten\t\t1\t#0\t\t" + label
							+ "\t\t\t\t\t\t\t0\t0\t65535\tUINT16\tWritable\t\t\t\t\t\t\t" + pageOf(p.address) + "\t\t\t\t", 0);
					registerInfo.put(p.address, info);
				} catch (Exception e) {
					SavvyPanel.logError("Device", "getParameterInfo", e);
				}
			}
			return info;
		}
	}

	public synchronized DeviceOverride getOverride(int address) {
		return overrides.get(address);
	}

	private synchronized Map.Entry<Integer, Integer> blockOf(int address) {
		return DeviceParameter.isInRange4096(address) ? blocks.floorEntry(address) : null;
	}

	/** Function block type of a register, 0 outside any block. */
	public int pageOf(int address) {
		Map.Entry<Integer, Integer> b = blockOf(address);
		return b != null ? b.getValue() : 0;
	}

	/** Place of a register in its function block, the address itself outside any block. */
	public int parameterNumberOf(int address) {
		Map.Entry<Integer, Integer> b = blockOf(address);
		return b != null ? address - b.getKey() : address;
	}

	public int groupOf(int address) {
		return pageOf(address);
	}

	/** 0 for the first register of a block, whose neighbours hold its limits. */
	public int flagsOf(int address) {
		Map.Entry<Integer, Integer> b = blockOf(address);
		return b != null ? address - b.getKey() : 0;
	}

	public boolean isSecret(DeviceParameter p) {
		ParameterInfo info = p.getInfo();
		return info != null && !info.visible;
	}

	/** A register outside the controller's function blocks is flagged on its tile. */
	public boolean isConfigurable(DeviceParameter p) {
		return !p.isRegisterRange() || blockOf(p.address) != null;
	}

	public synchronized void onListenerAdded(DeviceParameter p) {
		polled.add(p);
	}

	public void queueWrite(DeviceParameter p) {
		int words = p.getWordCount();
		byte[] f = new byte[8 + 2 * words];
		f[3] = (byte) 0x81;
		f[4] = (byte) (4 + 2 * words);
		f[5] = (byte) 0x86;
		f[6] = (byte) (p.address >> 8);
		f[7] = (byte) p.address;
		p.encodeInto(f, 8);
		transmit(request(WRITE, p, f));
	}

	private void written(DeviceParameter p, boolean acknowledged) {
		if (!acknowledged) SavvyPanel.logWarning(p + " write not acknowledged");
		p.wasWritten(acknowledged);
		ImportTask task;
		synchronized (this) {
			task = importing;
		}
		if (task != null && task.current == p) task.next();
	}

	/* settings files */

	/** The writable, exported parameters of the device's function blocks, by address. */
	private ArrayList<DeviceParameter> settings() {
		TreeMap<Integer, DeviceParameter> found = new TreeMap<Integer, DeviceParameter>();
		ArrayList<Map.Entry<Integer, Integer>> list;
		synchronized (this) {
			list = new ArrayList<Map.Entry<Integer, Integer>>(blocks.entrySet());
		}
		for (ParameterInfo info : parameterTable.values()) {
			if (!info.writable || !info.exported) continue;
			for (Map.Entry<Integer, Integer> b : list) {
				if (b.getValue() != info.page) continue;
				DeviceParameter p = getParameter(b.getKey() + info.parameterNumber);
				if (p != null && pageOf(p.address) == info.page) found.put(p.address, p);
			}
		}
		return new ArrayList<DeviceParameter>(found.values());
	}

	/**
	 * Reads the settings from the device and then writes them as "number = value" lines to the
	 * device's storage file of that name.
	 */
	public void exportSettings(String fileName) {
		ArrayList<byte[]> out = new ArrayList<byte[]>();
		boolean done;
		synchronized (this) {
			exportName = fileName;
			exportValues = new TreeMap<Integer, Double>();
			exportLeft = 0;
			for (DeviceParameter p : settings()) {
				if (p.getWordCount() == 1) {
					out.add(request(EXPORT, p, readFrame(p.address)));
					exportLeft++;
				} else if (p.isValueKnown()) {
					exportValues.put(p.address, p.getCachedValue());
				}
			}
			done = exportLeft == 0;
		}
		if (done) saveExport();
		for (byte[] f : out)
			transmit(f);
	}

	private void exported(DeviceParameter p, double value) {
		boolean done;
		synchronized (this) {
			if (exportValues == null) return;
			if (!Double.isNaN(value)) exportValues.put(p.address, value);
			done = --exportLeft == 0;
		}
		if (done) saveExport();
	}

	private void saveExport() {
		ArrayList<ParameterEntry> entries = new ArrayList<ParameterEntry>();
		String fileName;
		synchronized (this) {
			for (Map.Entry<Integer, Double> e : exportValues.entrySet())
				entries.add(new ParameterEntry(e.getKey(), e.getValue()));
			fileName = exportName;
			exportValues = null;
		}
		SavvyPanel.writeFile(fileName, entries);
		SavvyPanel.logInfo(this + " exported " + entries.size() + " settings to " + fileName);
	}

	/**
	 * Writes the entries one after another on the device's timer, each after the last one's
	 * acknowledgement, behind a dialog that can cancel the rest.
	 */
	public void importSettings(ArrayList<ParameterEntry> entries) {
		final ImportTask task = new ImportTask(entries);
		synchronized (this) {
			importing = task;
		}
		SavvyPanel.showCancelDialog(task, entries.size(), "Importing settings");
		try {
			timer.schedule(new TimerTask() {
				public void run() {
					task.next();
				}
			}, 0);
		} catch (IllegalStateException e) {
			task.cancel();
		}
	}

	private class ImportTask implements SavvyPanel.Cancelable {
		private final ArrayList<ParameterEntry> entries;
		private volatile boolean cancelled;
		DeviceParameter current;

		ImportTask(ArrayList<ParameterEntry> entries) {
			this.entries = new ArrayList<ParameterEntry>(entries);
		}

		public void cancel() {
			cancelled = true;
			finish();
		}

		void next() {
			while (!cancelled && !entries.isEmpty()) {
				ParameterEntry e = entries.remove(0);
				final int left = entries.size();
				f1.t_2.e0().m(new Runnable() {
					public void run() {
						SavvyPanel.setDialogProgress(left);
					}
				});
				DeviceParameter p = getParameter(e.key);
				if (p == null || !p.getInfo().writable) {
					SavvyPanel.logWarning(Device.this + " cannot import parameter " + e.key);
					continue;
				}
				current = p;
				p.setPendingValue(e.value);
				return;
			}
			finish();
		}

		private void finish() {
			synchronized (Device.this) {
				if (importing == this) importing = null;
			}
			f1.t_2.e0().m(new Runnable() {
				public void run() {
					SavvyPanel.stopPendingTask();
				}
			});
		}
	}

	@Override
	public String toString() {
		return "Device " + getName() + " at " + EthernetComms.ipToString(ipAddress);
	}
}
