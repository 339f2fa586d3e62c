/*
 * Cycles a display unit for parameters whose suffix matches a base unit and shows the choice as a
 * needle on a dial. The constructor parses the extra bytes into conversion entries that all start
 * from the base unit, then restores the chosen index from a setting keyed by system name and base
 * unit. Each onDeselect advances the index, stores it and fires an event, while findEntry and
 * getSelectedUnit look up the active conversion across all discovered devices. refresh needs the
 * needle shapes and label that populate creates.
 */
package com.briririx.savvyPanel3;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Tile that selects a display unit, drawn as a dial with a rotating needle.
 */
public class UnitsTile extends GroupTile {
  
  private final ArrayList<UnitEntry> entries;
  private final String storageKey;
  /**
   * 0 means the base unit with no conversion; k from 1 to entries.size() means entries.get(k - 1).
   */
  private int selectedIndex;
  
  private PathShape needleLine;
  private PathShape needleHead;

  
  protected UnitsTile(int pkind, int pcolumn, int prow, int prenderer,
          DeviceParameter pprimary, int pstate, int pmode, int pvariant, DeviceParameter psecondary,
          byte[] pextra) {
    super(pkind, pcolumn, prow, prenderer, pprimary, pstate, pmode, pvariant, psecondary);
    entries = parseEntries(pextra);
    storageKey = "units-" + SavvyPanel.getCurrentSystemName() + "-" + getBaseUnit();
    selectedIndex = SavvyPanel.getIntSetting(storageKey, 0/*default*/);
    // Only values above entries.size() are reset; with 2 entries a stored 3 becomes 0, while 0, 1
    // and 2 are kept.
    if (selectedIndex > entries.size())
      selectedIndex = 0;
  }
  
  
  /**
   * Reads eight bytes big-endian into the raw bits of a double; off is a local copy, so the caller
   * advances its own offset by 8.
   */
  private static double readDouble(byte[] buf, int off) {
    return Double.longBitsToDouble(((buf[off++] & 0xFFL) << 56) +
                                   ((buf[off++] & 0xFFL) << 48) +
                                   ((buf[off++] & 0xFFL) << 40) +
                                   ((buf[off++] & 0xFFL) << 32) +
                                   ((buf[off++] & 0xFFL) << 24) +
                                   ((buf[off++] & 0xFFL) << 16) +
                                   ((buf[off++] & 0xFFL) << 8) +
                                   ((buf[off++] & 0xFFL)));
  }
  

  /**
   * Entries must not be empty: the constructor builds storageKey from this, and get(0) throws on
   * an empty list.
   */
  private String getBaseUnit() {
    return entries.get(0).fromUnit;
  }
  
  
  /**
   * Get units entries from a byte buffer.
   * Format: base unit name (preceded by an unsigned 8-bit length), then entries of:
   * a byte (high bit = offset present, low 7 bits = name length), the unit name,
   * an 8 byte factor and, if flagged, an 8 byte offset.
   * @param  buf  encoded entries
   * @return  list of entries
   */
  public static ArrayList<UnitEntry>  parseEntries(byte[] buf) {
    ArrayList<UnitEntry> list = new ArrayList<UnitEntry>();
    try {
      int off = 0;
      String from = new String(buf, off + 1, buf[off] & 0xFF, "UTF-8");
      off += 1 + (buf[off] & 0xFF);
      while (off < buf.length) {
        // For example meta 0x83 gives a 3-byte name plus an offset, so the entry takes 1 + 3 + 8 +
        // 8 = 20 bytes; meta 0x03 would take 12.
        int meta = buf[off++] & 0xFF;
        int len = meta & 0x7F;
        boolean hasOffset = (meta & 0x80) != 0;
        String to = new String(buf, off, len, "UTF-8");
        off += len;

        double factor = readDouble(buf, off);
        off += 8;
        double offset = 0;
        if (hasOffset) {
          offset = readDouble(buf, off);
          off += 8;
        }
        // An entry is added only after all its bytes are read, so a truncated tail throws before
        // adding and the earlier entries are still returned.
        list.add(new UnitEntry(from, to, factor, offset));
      }
    } catch (Exception e) {
      // Any failure, including a short or null buffer, is logged and yields the entries parsed so
      // far, possibly none.
      SavvyPanel.logError("UnitsTile", "getEntries", e);
    }
    return list;
  }
  

  /** Calculate identifying label for entry i */
  private String getUnitLabel(int i) {
    // Labels line up with selectedIndex: index 0 is the base unit and index i is the target of
    // entries.get(i - 1).
    if (i == 0)
      return entries.get(0).fromUnit;
    else
      return entries.get(i - 1).toUnit;
  }
  

  private UnitEntry getSelectedEntry() {
    return selectedIndex == 0 ? null : entries.get(selectedIndex - 1);
  }
  
  
  /** Get entry for device */
  public static UnitEntry getSelectedUnit(DeviceParameter p) {
    return findEntry(p.getSuffix());
  }

  
  /** Find selected entry of the units tile whose base unit is the suffix */
  public static UnitEntry findEntry(String suffix) {
    // Tiles from every found device for the current system go into a HashSet, so tiles that are
    // equal count once; its order is not fixed, so when several tiles share a base unit any one
    // may answer. Null means no match or the base unit is selected.
    String system = SavvyPanel.getCurrentSystemName();
    HashSet<UnitsTile> units = new HashSet<UnitsTile>();
    for (Device d: Discoverer.getFoundDevices())
      d.collectUnitsTiles(system, units);
    for (UnitsTile ut: units) {
      if (suffix.equals(ut.getBaseUnit()))
        return ut.getSelectedEntry();
    }
    return null;
  }
  
  
  @Override
  public void onDeselect() {
    // Cycles through entries.size() + 1 choices; with 2 entries the index goes 0, 1, 2, 0.
    selectedIndex++;
    if (selectedIndex > entries.size())
      selectedIndex = 0;
    // persist state
    SavvyPanel.setIntSetting(storageKey, selectedIndex);
    // send change event
    SavvyPanel.fireEvent(15);
  }

  
  @Override
  public void refresh() {
    // Both needle parts rotate by the same angle about the same point so they stay joined;
    // axisPosition gets the same count used for the ticks.
    float r = ParameterTile.axisPosition(selectedIndex, entries.size());
    needleLine.setRotation(r, 96, 120);
    needleHead.setRotation(r, 96, 120);
    label.setText(getUnitLabel(selectedIndex));
    super.refresh();
  }

  
  @Override
  protected void populate(ShapeGroup face) {
    super.populate(face);
    
    // dial
    face.add(new PathShape("S 5 5 182 230 10 10", Tile.LIGHT_BACKGROUND));
    face.add(new TextItem("Units", 96, 25, 160, 1, 20, 0));
    
    face.add(new PathShape("O 36 60 120", Tile.MID_GREY));
    int nticks = entries.size();
    // The loop runs nticks + 1 times, one tick per choice including the base unit; label positions
    // exist only for 1 to 3 entries, so other counts show ticks without labels.
    for (int t = 0; t <= nticks; t++) {
          float ax = ParameterTile.axisPosition(t, nticks);
          face.add(new PathShape("M 96 60 L 96 50 r " + ax + " 96 120", 
              Tile.GREY_DARK));
          switch (nticks) {
          case 1:
            face.add(new TextItem(getUnitLabel(0), 
                    96 - 48, 60 - 2, 70, 1, 12, 0x666666));
            face.add(new TextItem(getUnitLabel(1), 
                    96 + 48, 60 - 2, 70, 1, 12, 0x666666));
            break;
            
          case 2:
            face.add(new TextItem(getUnitLabel(0), 
                    96 - 66, 80 - 4, 70, 1, 12, 0x666666));
            face.add(new TextItem(getUnitLabel(1), 
                    96, 60 - 16, 70, 1, 12, 0x666666));
            face.add(new TextItem(getUnitLabel(2), 
                    96 + 66, 80 - 4, 70, 1, 12, 0x666666));
            break;
            
          case 3:
            face.add(new TextItem(getUnitLabel(0), 
                    96 - 76, 120 - 20, 70, 1, 12, 0x666666));
            face.add(new TextItem(getUnitLabel(1), 
                    96 - 34, 60 - 10, 70, 1, 12, 0x666666));
            face.add(new TextItem(getUnitLabel(2), 
                    96 + 34, 60 - 10, 70, 1, 12, 0x666666));
            face.add(new TextItem(getUnitLabel(3), 
                    96 + 76, 120 - 20, 70, 1, 12, 0x666666));
            break;
          }
      }
    
    // inner
    face.add(new PathShape("O 46 70 100", Tile.SKY_BLUE));
 
    // needle
    needleLine = new PathShape("M 96 85 L 96 155", Tile.PERIWINKLE_THICK);
    face.add(needleLine);
    needleHead = new PathShape("M 96 80 L 102 95 L 90 95 Z", Tile.WHITE_BRIGHT);
    face.add(needleHead);
    
    label = new TextItem(96, 235 - 8, 160, 1, 22, 0);
    face.add(label);
  }

  
  @Override
  public boolean equals(Object o) {
    if (! (o instanceof UnitsTile))
      return false;

    UnitsTile lt = (UnitsTile) o;
    // Equal tiles must also be equal for super, and hashCode mixes in both, keeping the two
    // consistent for the HashSet in findEntry.
    if (!entries.equals(lt.entries))
      return false;

    return super.equals(o);
  }

  
  @Override
  public int hashCode() {
    int hc = 17;
    hc = hc * 37 + super.hashCode();
    hc = hc * 37 + entries.hashCode();
    return hc;
  }
  
  
  @Override
  public String toString() {
    return "Units Tile (" + column + ", " + row + ")@" + kind + " : " + entries;
  }
  
  
  public static class UnitEntry {
    public final String fromUnit;
    public final String toUnit;
    public final double factor;
    public final double offset;
    
    public UnitEntry(String pfrom, String pto, double pfactor, double poffset) {
      fromUnit = pfrom;
      toUnit = pto;
      factor = pfactor;
      offset = poffset;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof UnitEntry))
        return false;
      UnitEntry e = (UnitEntry) o;
      return fromUnit.equals(e.fromUnit) && toUnit.equals(e.toUnit) && factor == e.factor && offset == e.offset;
    }

    @Override
    public int hashCode() {
      return java.util.Objects.hash(fromUnit, toUnit, factor, offset);
    }
    
    
    @Override
    public String toString() {
      return fromUnit + " -> " + toUnit + "; * " + factor + " + " + offset;
    }
  }
}
