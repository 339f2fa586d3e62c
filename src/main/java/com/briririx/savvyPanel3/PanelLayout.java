package com.briririx.savvyPanel3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page layout as a controller sends it: a gzip stream of records, each starting with a tag
 * byte, up to a 0 tag. Multi-byte numbers are big-endian; a string is a length byte and UTF-8.
 * <ul>
 * <li>0x20-0x3F register record: register, two words (not used by the panel)</li>
 * <li>0x40-0x7F parameter record: register, then a name if bit 3 is set, then if bit 2 is set a
 * format byte, a count and that many 32-bit keys with their labels</li>
 * <li>0x80-0xBF page header: scale (float), tile count, page name, four layout bytes</li>
 * <li>0xC0-0xFF tile: requirement, column&lt;&lt;4|row, renderer, then by the low two bits: 0 or 1
 * parameter tile on a register, 2 graphic tile with a link page byte (0 none), 3 graphic tile
 * showing a register</li>
 * <li>0xE0-0xFF full tile record, for Tile.createTile with the layout ID in the low three bits:
 * requirement, column&lt;&lt;4|row, renderer, kind byte, content parameter, state, mode, variant
 * and associated parameter as words (parameter 0 none), then the labels as a length byte and
 * that many bytes</li>
 * </ul>
 */
public class PanelLayout {

	/** Tile type of a graphic tile that shows a parameter; Tile.fromSpec has no such type. */
	public static final int PARAMETER_GRAPHIC = 4;

	public static class TileSpec {
		public final int requirement, type, index, column, row, renderer;
		/** Full tile records only: layout ID (0 for the other tile records) and the rest of createTile's arguments. */
		public int layout, kind, state, mode, variant, associated;
		public byte[] labels;

		public TileSpec(int requirement, int type, int index, int column, int row, int renderer) {
			this.requirement = requirement;
			this.type = type;
			this.index = index;
			this.column = column;
			this.row = row;
			this.renderer = renderer;
		}
	}

	public String name;
	public final ArrayList<TileSpec> tiles = new ArrayList<TileSpec>();
	public final HashMap<Integer, DeviceOverride> overrides = new HashMap<Integer, DeviceOverride>();

	/**
	 * Reads the gzip member that starts at offset in a page reply; the padding after it is
	 * ignored.
	 */
	public PanelLayout(byte[] frame, int offset) throws Exception {
		DataInputStream in = new DataInputStream(new StreamParser(
				new ByteArrayInputStream(frame, offset, frame.length - offset)));
		try {
			for (int tag = in.readUnsignedByte(); tag != 0; tag = in.readUnsignedByte()) {
				switch (tag & 0xC0) {
				case 0x00:
					if ((tag & 0x20) == 0)
						throw new Exception("unknown layout record " + tag);
					in.skipBytes(6);
					break;
				case 0x40:
					readParameter(in, tag);
					break;
				case 0x80:
					in.readFloat();
					in.readUnsignedShort();
					name = readString(in);
					in.skipBytes(4);
					break;
				default:
					int requirement = in.readUnsignedByte();
					int position = in.readUnsignedByte();
					int renderer = in.readUnsignedByte();
					if (tag >= 0xE0) {
						tiles.add(readTile(in, tag & 7, requirement, position, renderer));
						break;
					}
					int kind = tag & 3;
					int index = kind == 2 ? in.readUnsignedByte() : in.readUnsignedShort();
					tiles.add(new TileSpec(requirement, kind == 2 ? 2 : kind == 3 ? PARAMETER_GRAPHIC : 1,
							index, position >> 4, position & 0xF, renderer));
				}
			}
		} finally {
			in.close();
		}
	}

	private static TileSpec readTile(DataInputStream in, int layout, int requirement, int position, int renderer)
			throws Exception {
		int kind = in.readUnsignedByte();
		TileSpec t = new TileSpec(requirement, 0, in.readUnsignedShort(), position >> 4, position & 0xF, renderer);
		t.layout = layout;
		t.kind = kind;
		t.state = in.readUnsignedShort();
		t.mode = in.readUnsignedShort();
		t.variant = in.readUnsignedShort();
		t.associated = in.readUnsignedShort();
		in.readFully(t.labels = new byte[in.readUnsignedByte()]);
		return t;
	}

	private void readParameter(DataInputStream in, int tag) throws Exception {
		int address = in.readUnsignedShort();
		DeviceOverride o = overrides.get(address);
		if (o == null) overrides.put(address, o = new DeviceOverride());
		if ((tag & 8) != 0) o.name = readString(in);
		if ((tag & 4) != 0) {
			in.readUnsignedByte();
			o.enumerations = new HashMap<Double, String>();
			for (int n = in.readUnsignedByte(); n > 0; n--) {
				double key = in.readInt();
				o.enumerations.put(key, readString(in));
			}
		}
	}

	private static String readString(DataInputStream in) throws Exception {
		byte[] b = new byte[in.readUnsignedByte()];
		in.readFully(b);
		return new String(b, "UTF-8");
	}
}
