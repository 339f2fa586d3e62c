/*
 * Represents one addressed value on a Device and answers questions about it. Metadata comes from
 * the device's ParameterInfo, and a DeviceOverride for the same address, when present, takes
 * precedence for name, suffix, format and enum labels. The last decoded value is cached, and
 * listening Tiles are refreshed when it changes. Outgoing values pass through a three-state write
 * machine: setPendingValue starts a write, wasWritten finishes it, and values that arrive
 * mid-write are merged so only the newest is sent next. The static and instance encode/decode
 * methods convert values to and from big-endian bytes according to the data type.
 */
package com.briririx.savvyPanel3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class DeviceParameter {

  /**
   * Last decoded value; it stays 0.0 until hasValue becomes true.
   */
  private double value = 0.0;
  private boolean hasValue = false;
  /**
   * pendingValue is what encodeInto sends; nextValue keeps only the latest value requested while a
   * write is still in flight.
   */
  private double pendingValue = 0.0;
  private double nextValue = 0.0;
  private int writeState = 0; // 0=IDLE, 1=WRITING, 2=WRITING_PENDING
  /**
   * Built lazily by getFormatter and then reused for the life of this object.
   */
  private ParameterFormat formatter = null;

  /**
   * Guarded by synchronizing on the list itself, both when changing it and when iterating it.
   */
  private final List<Tile> listeners = new ArrayList<Tile>();
  public final Device device;
  public final int address;

  public DeviceParameter(Device device, int address) {
    this.device = device;
    this.address = address;
  }

  public String formatValue(double value, boolean showValue, boolean appendUnits) {
    return this.getFormatter().format(this, value, showValue, appendUnits);
  }

  public double readAttribute(String attribute) throws Exception {
    return this.getFormatter().parse(this, attribute);
  }

  public double getDefaultValue() {
    return this.device.getParameterInfo(this).defaultValue;
  }

  /**
   * Device labels are copied first and override labels second, so an override wins on a shared
   * key: device {0:"Off",1:"On"} plus override {1:"Enabled"} gives {0:"Off",1:"Enabled"}. A fresh
   * map is returned on each call, and it is empty rather than null when neither source has labels.
   */
  public HashMap<Double, String> getEnumLabels() {
    HashMap enums = new HashMap<Double, String>();
    HashMap deviceLabels = this.device.getParameterInfo(this).enumerations;
    if (deviceLabels != null) enums.putAll(deviceLabels);
    DeviceOverride override = this.device.getOverride(this.address);
    if (override != null) {
      HashMap overrideLabels = override.enumerations;
      if (overrideLabels != null) enums.putAll(overrideLabels);
    }
    return enums;
  }

  /**
   * Keys are sorted numerically ascending, so -1.0 comes before 0.0 and 2.0.
   */
  public ArrayList<Double> getSortedEnumKeys() {
    ArrayList<Double> result = new ArrayList(this.getEnumLabels().keySet());
    Collections.sort(result);
    return result;
  }

  /**
   * An override formatter is used when present; otherwise the device's decimal format is used, and
   * this can still return null if that is null too.
   */
  public DecimalFormatter getDisplayFormat() {
    DeviceOverride override;
    DecimalFormatter ret = null;
    override = this.device.getOverride(this.address);
    if (override != null) ret = override.formatter;
    if (ret == null) ret = this.device.getParameterInfo(this).decimalFormat;
    return ret;
  }

  public int getGroup() {
    return this.device.groupOf(this.address);
  }

  public int getFlags() {
    return this.device.flagsOf(this.address);
  }

  public ParameterInfo getInfo() {
    return this.device.getParameterInfo(this);
  }

  public double getMaxValue() {
    return this.device.getParameterInfo(this).maxValue;
  }

  public double getMinValue() {
    return this.device.getParameterInfo(this).minValue;
  }

  /**
   * The name is taken from the override first, then from ParameterInfo, and finally from a
   * placeholder built from the address when there is no info at all.
   */
  public String getName() {
    String name = null;
    DeviceOverride override = this.device.getOverride(this.address);
    if (override != null) name = override.name;
    if (name == null) {
      ParameterInfo info = this.getInfo();
      if (info != null) {
        name = info.name;
      } else {
        name = "<unknown " + this.address + ">";
      }
    }
    if (this.getFormatter().isRate(this)) {
      // Within variable names, rename the first occurrence of "Time" to "Rate"
      int index = name.indexOf("Time");
      // The offset of 4 is the length of "Time"; for example, "Ramp Time Up" becomes "Ramp Rate
      // Up".
      if (index != -1) name = name.substring(0, index) + "Rate" + name.substring(index + 4);
    }
    return name;
  }

  /**
   * The override's multiplier is used only when the override also carries a non-null formatter;
   * otherwise the device's multiplier applies.
   */
  public double getMultiplier() {
    DeviceOverride override = this.device.getOverride(this.address);
    if (override == null || override.formatter == null) {
      return this.device.getParameterInfo(this).multiplier;
    } else {
      return override.multiplier;
    }
  }

  /**
   * The count is in 16-bit words: 64-bit types take 4 and 32-bit types take 2. Any other type,
   * including the empty string from a missing ParameterInfo, takes 1.
   */
  public int getWordCount() {
    String dataType = this.getDataType();
    if (dataType.equals("INT64") || dataType.equals("DOUBLE")) {
      return 4;
    } else if (dataType.equals("INT32") || dataType.equals("UINT32") || dataType.equals("FLOAT")) {
      return 2;
    } else {
      return 1;
    }
  }

  public ParameterFormat getFormatter() {
    if (this.formatter == null) this.formatter = ParameterFormat.forParameter(this);
    return this.formatter;
  }

  public String getSuffix() {
    String suffix = null;
    DeviceOverride override = this.device.getOverride(this.address);
    if (override != null) suffix = override.suffix;
    if (suffix == null) {
      return this.device.getParameterInfo(this).unit;
    } else {
      return suffix;
    }
  }

  public double getCachedValue() {
    return this.value;
  }

  /**
   * Formatted as device IP and address joined by a colon; the log messages in this class use this
   * form.
   */
  public String toString() {
    return EthernetComms.ipToString(this.device.ipAddress)  + ":" + this.address;
  }

  /**
   * When ParameterInfo is missing, this logs and returns an empty string. That string matches none
   * of the type names, so callers fall into their default 16-bit branches.
   */
  public String getDataType() {
    ParameterInfo param = this.device.getParameterInfo(this);
    if (param == null) {
      System.out.println("ParameterInfo is null for: " + this);
      return "";
    }
    return param.writeType;
  }

  public boolean isSecret() {
    return this.device.isSecret(this);
  }

  /**
   * The range is 4096 to 8191 inclusive; parameters in it stay editable even on a read-only
   * device.
   */
  public boolean isRegisterRange() {
    return DeviceParameter.isInRange4096(this.address);
  }

  public boolean isFloatType() {
    return this.getDataType().equals("FLOAT") || this.getDataType().equals("DOUBLE");
  }

  public boolean isEditable() {
    return this.isRegisterRange() || !this.device.isReadOnly();
  }

  /**
   * Any parameter whose info is not writable counts as hidden, and needsUpdate and canPoll then
   * skip it.
   */
  public boolean isHiddenFromUser() {
    return !this.device.getParameterInfo(this).writable;
  }

  public boolean isValueKnown() {
    return this.hasValue;
  }

  /**
   * An unknown value counts as default. A NaN default matches only a NaN value, because NaN never
   * compares equal; other values match within 0.000001, so 2.0000005 against a default of 2 counts
   * as default.
   */
  public boolean isAtDefault() {
    if (!this.hasValue) return true;
    double defaultValue = this.getDefaultValue();
    if (Double.isNaN(defaultValue)) return Double.isNaN(this.value);
    return Math.abs(this.value - defaultValue) < 0.000001;
  }

  public boolean isConfigurable() {
    return this.device.isConfigurable(this);
  }

  public boolean needsUpdate() {
    return !this.isSecret() && !this.isHiddenFromUser();
  }

  /**
   * Identity is device plus address, the same two inputs hashCode uses, so instances can serve as
   * map keys.
   */
  public boolean equals(Object other) {
    if (!(other instanceof DeviceParameter)) return false;
    DeviceParameter that = (DeviceParameter) other;
    if ( ! this.device.equals(that.device) ) return false;
    return this.address == that.address;
  }

  public int hashCode() {
    return (this.address + 17 * 37) * 37 + this.device.hashCode();
  }

  /**
   * The device callback runs after the lock is released, so it can take the listener lock itself
   * without deadlocking.
   */
  public void addListener(Tile x) {
    synchronized (this.listeners) {
      this.listeners.add(x);
    }
    this.device.onListenerAdded(this);
  }

  /**
   * Clearing hasValue makes the next decode count as a first value, so it notifies even if the
   * number is unchanged.
   */
  public void clearListeners() {
    synchronized (this.listeners) {
      this.listeners.clear();
    }
    this.hasValue = false;
  }

  /**
   * refresh runs while the list lock is held, so addListener and clearListeners on other threads
   * wait until the pass ends.
   */
  public void notifyListeners() {
    synchronized (this.listeners) {
      Iterator i = this.listeners.iterator();
      while (i.hasNext()) {
        Tile gui = (Tile) i.next();
        gui.refresh();
      }
    };
  }

  /**
   * The comparison is exact; an identical value causes no refresh. This method does not set
   * hasValue.
   */
  public void setValue(double newValue) {
    if (value == newValue) return;
    value = newValue;
    notifyListeners();
  }

  /**
   * Trace: while idle, setting 5 sends 5 and moves to WRITING. Setting 6 and then 7 during that
   * write leaves nextValue at 7 in WRITING_PENDING. The first wasWritten sends 7, and the second
   * returns to IDLE, so 6 is never sent. An unexpected state is logged and treated like IDLE.
   */
  public void setPendingValue(double newValue) {
    switch (writeState) {
    case 0: //IDLE
      pendingValue = newValue;
      writeState = 1; //WRITING
      device.queueWrite(this);
      break;
    case 1: //WRITING
      nextValue = newValue;
      writeState = 2; //WRITING_PENDING
      break;
    case 2: //WRITING_PENDING
      nextValue = newValue;
      break;
    default:
      SavvyPanel.logWarning(this + " setPendingValue with invalid writeState: " + writeState);
      pendingValue = newValue;
      writeState = 1; //WRITING
      device.queueWrite(this);
      break;
    }
  }

  /**
   * Polling needs the panel to be writable, the parameter to be visible and not secret, and a
   * nonzero field width from the formatter.
   */
  public boolean canPoll() {
    return !SavvyPanel.isReadOnly() && this.needsUpdate() && this.getFormatter().getFieldWidth() != 0;
  }

  /**
   * Values are written big-endian: 8 bytes for INT64 and DOUBLE, 4 for INT32, UINT32 and FLOAT,
   * and 2 for every other type. The caller must leave that much room after offset.
   */
  public static void encodeValue(byte[] into, int offset, String dataType, double value) {
    int encodedInt;
    if (dataType.equals("INT64")) {
      long l = Math.round(value);
      into[offset + 0] = (byte) (l >> 56);
      into[offset + 1] = (byte) (l >> 48);
      into[offset + 2] = (byte) (l >> 40);
      into[offset + 3] = (byte) (l >> 32);
      into[offset + 4] = (byte) (l >> 24);
      into[offset + 5] = (byte) (l >> 16);
      into[offset + 6] = (byte) (l >> 8);
      into[offset + 7] = (byte) l;
    } else if (dataType.equals("DOUBLE")) {
      long l = Double.doubleToLongBits(value);
      into[offset + 0] = (byte) (l >> 56);
      into[offset + 1] = (byte) (l >> 48);
      into[offset + 2] = (byte) (l >> 40);
      into[offset + 3] = (byte) (l >> 32);
      into[offset + 4] = (byte) (l >> 24);
      into[offset + 5] = (byte) (l >> 16);
      into[offset + 6] = (byte) (l >> 8);
      into[offset + 7] = (byte) l;
    } else if (dataType.equals("INT32")) {
      encodedInt = (int) Math.round(value);
      into[offset + 0] = (byte) (encodedInt >> 24);
      into[offset + 1] = (byte) (encodedInt >> 16);
      into[offset + 2] = (byte) (encodedInt >> 8);
      into[offset + 3] = (byte) encodedInt;
    } else if (dataType.equals("UINT32")) {
      // The value is rounded to a long and its low 32 bits are kept, so 4294967295 becomes FF FF
      // FF FF instead of overflowing an int.
      long l = Math.round(value);
      into[offset + 0] = (byte) (l >> 24);
      into[offset + 1] = (byte) (l >> 16);
      into[offset + 2] = (byte) (l >> 8);
      into[offset + 3] = (byte) l;
    } else if (dataType.equals("FLOAT")) {
      // The value is narrowed to float precision before its bits are taken.
      encodedInt = Float.floatToIntBits((float)value);
      into[offset + 0] = (byte) (encodedInt >> 24);
      into[offset + 1] = (byte) (encodedInt >> 16);
      into[offset + 2] = (byte) (encodedInt >> 8);
      into[offset + 3] = (byte) encodedInt;
    } else {
      // The low 16 bits of the rounded value are written: 300 gives 01 2C and -1 gives FF FF.
      encodedInt = (int) Math.round(value);
      into[offset + 0] = (byte) (encodedInt >> 8);
      into[offset + 1] = (byte) encodedInt;
    }
  }

  /**
   * The value sent is the pending write value, not the cached value read from the device.
   */
  public void encodeInto(byte[] buff, int offset) {
    DeviceParameter.encodeValue(buff, offset, this.getDataType(), this.pendingValue);
  }

  /**
   * The big-endian word at offset+2 must equal address+1, meaning the second data word sits right
   * after the first and is tagged with the next address.
   */
  private boolean isFrameHeader(byte[] buff, int offset) {
    return (((buff[offset + 2] & 0xFF) << 8) + (buff[offset + 3] & 0xFF)) == (this.address + 1);
  }

  public static boolean isInRange4096(int i) {
    return i >= 4096 && i <= 8191;
  }

  /**
   * This checks the three address words at offsets 2, 6 and 10 against address+1, +2 and +3,
   * covering all four words of a 64-bit value.
   */
  private boolean isExtendedFrame(byte[] buff, int offset) {
    if (((buff[offset + 2] & 0xFF) << 8) + (buff[offset + 3] & 0xFF) != this.address + 1) return false;
    if (((buff[offset + 6] & 0xFF) << 8) + (buff[offset + 7] & 0xFF) != this.address + 2) return false;
    if (((buff[offset + 10] & 0xFF) << 8) + (buff[offset + 11] & 0xFF) != this.address + 3) return false;
    return true;
  }

  /**
   * The value is read big-endian from fixed positions starting at byte 6: bytes 6-13 for 64-bit
   * types, 6-9 for 32-bit types and 6-7 otherwise. Every branch marks the value as known.
   */
  public double decodeValue(byte[] buff) {
    double newValue;
    boolean hadValue = this.hasValue;
    String dataType = this.getDataType();
    if (dataType.equals("INT64")) {
      newValue = (((long) buff[6] & 0xFF) << 56) +
                 (((long) buff[7] & 0xFF) << 48) +
                 (((long) buff[8] & 0xFF) << 40) +
                 (((long) buff[9] & 0xFF) << 32) +
                 (((long) buff[10] & 0xFF) << 24) +
                 (((long) buff[11] & 0xFF) << 16) +
                 (((long) buff[12] & 0xFF) << 8) +
                 (((long) buff[13] & 0xFF));
      this.hasValue = true;
    } else if (dataType.equals("DOUBLE")) {
      newValue = Double.longBitsToDouble((((long) buff[6] & 0xFF) << 56) +
                                         (((long) buff[7] & 0xFF) << 48) +
                                         (((long) buff[8] & 0xFF) << 40) +
                                         (((long) buff[9] & 0xFF) << 32) +
                                         (((long) buff[10] & 0xFF) << 24) +
                                         (((long) buff[11] & 0xFF) << 16) +
                                         (((long) buff[12] & 0xFF) << 8) +
                                         (((long) buff[13] & 0xFF)));
      this.hasValue = true;
    } else if (dataType.equals("INT32")) {
      // The sum is built in an int, so a leading byte of 0x80 or more comes out negative, for
      // example FF FF FF FE gives -2.
      newValue = ((buff[6] & 0xFF) << 24) +
                 ((buff[7] & 0xFF) << 16) +
                 ((buff[8] & 0xFF) << 8) +
                 ((buff[9] & 0xFF));
      this.hasValue = true;
    } else if (dataType.equals("UINT32")) {
      // Built in a long, so FF FF FF FF gives 4294967295 rather than -1.
      newValue = ((((long)buff[6] & 0xFF) << 24) +
                  (((long)buff[7] & 0xFF) << 16) +
                  (((long)buff[8] & 0xFF) << 8) +
                  (((long)buff[9] & 0xFF)));
      this.hasValue = true;
    } else if (dataType.equals("FLOAT")) {
      newValue = Float.intBitsToFloat(((buff[6] & 0xFF) << 24) +
                                      ((buff[7] & 0xFF) << 16) +
                                      ((buff[8] & 0xFF) << 8) +
                                      ((buff[9] & 0xFF)));
      this.hasValue = true;
    } else if (dataType.equals("UINT16") ||
               dataType.equals("UINT16B")) {
      newValue = ((buff[6] & 0xFF) << 8) + (buff[7] & 0xFF);
      this.hasValue = true;
    } else if (dataType.equals("HIGH_BYTE")) {
      newValue = ((buff[6] & 0xFF) << 8) + (buff[7] & 0xFF);
      this.hasValue = true;
    } else if (dataType.equals("LOW_BYTE")) {
      newValue = ((buff[6] & 0xFF) << 8) + (buff[7] & 0xFF);
      this.hasValue = true;
    } else if (dataType.equals("NYBBLE_0") ||
               dataType.equals("NYBBLE_1") ||
               dataType.equals("NYBBLE_2") ||
               dataType.equals("NYBBLE_3")) {
      newValue = ((buff[6] & 0xFF) << 8) + (buff[7] & 0xFF);
      this.hasValue = true;
    } else {
      // The default type is signed 16-bit: 0xFFFE reads as 65534 and is reduced to -2.
      newValue = ((buff[6] & 0xFF) << 8) + (buff[7] & 0xFF);
      if (newValue > 32767) newValue -= 65536;
      this.hasValue = true;
    }
    // On the first value, it is stored and listeners are notified directly, because setValue would
    // skip a first reading that happens to equal the initial 0.0.
    if (hadValue != this.hasValue) {
      this.value = newValue;
      this.notifyListeners();
    } else {
      this.setValue(newValue);
    }
    return newValue;
  }

  /**
   * Reads one value from a stream in which each 2-byte data word is followed by a 2-byte address
   * word, and returns the offset just past what it used so the caller can walk a buffer. If the
   * address check fails, the cached value is kept but the offset still advances.
   */
  public int decodeValueAt(byte[] buff, int offset) {
    double newValue = this.value;
    boolean hadValue = this.hasValue;
    String dataType = this.getDataType();
    if (dataType.equals("INT64")) {
      if (this.isExtendedFrame(buff, offset)) {
        // Words run low to high: bytes 0-1 give bits 0-15, 4-5 give 16-31, 8-9 give 32-47 and
        // 12-13 give 48-63.
        newValue = (((long) buff[offset + 0] & 0xFF) << 8) +
                   (((long) buff[offset + 1] & 0xFF) << 0) +
                   (((long) buff[offset + 4] & 0xFF) << 24) +
                   (((long) buff[offset + 5] & 0xFF) << 16) +
                   (((long) buff[offset + 8] & 0xFF) << 40) +
                   (((long) buff[offset + 9] & 0xFF) << 32) +
                   (((long) buff[offset + 12] & 0xFF) << 56) +
                   (((long) buff[offset + 13] & 0xFF) << 48);
        this.hasValue = true;
      }
      // The step is four data words plus the three address words between them, 14 bytes in total;
      // the address word after the last data word is not consumed here.
      offset += 14;
    } else if (dataType.equals("DOUBLE")) {
      if (this.isExtendedFrame(buff, offset)) {
        newValue = Double.longBitsToDouble((((long) buff[offset + 0] & 0xFF) << 8) +
                                           (((long) buff[offset + 1] & 0xFF) << 0) +
                                           (((long) buff[offset + 4] & 0xFF) << 24) +
                                           (((long) buff[offset + 5] & 0xFF) << 16) +
                                           (((long) buff[offset + 8] & 0xFF) << 40) +
                                           (((long) buff[offset + 9] & 0xFF) << 32) +
                                           (((long) buff[offset + 12] & 0xFF) << 56) +
                                           (((long) buff[offset + 13] & 0xFF) << 48));
        this.hasValue = true;
      }
      offset += 14;
    } else if (dataType.equals("INT32")) {
      if (this.isFrameHeader(buff, offset)) {
        // The low word sits at offset and the high word at offset+4: 00 05 ?? ?? 00 01 gives
        // 0x00010005, which is 65541.
        newValue = ((buff[offset + 0] & 0xFF) << 8) +
                   ((buff[offset + 1] & 0xFF)) +
                   ((buff[offset + 4] & 0xFF) << 24) +
                   ((buff[offset + 5] & 0xFF) << 16);
        this.hasValue = true;
      }
      // The step is two data words plus one address word, 6 bytes in total.
      offset += 6;
    } else if (dataType.equals("UINT32")) {
      if (this.isFrameHeader(buff, offset)) {
        newValue = ((((long) buff[offset + 0] & 0xFF) << 8) +
                    ((long) buff[offset + 1] & 0xFF) +
                    (((long) buff[offset + 4] & 0xFF) << 24) +
                    (((long) buff[offset + 5] & 0xFF) << 16));
        this.hasValue = true;
      }
      offset += 6;
    } else if (dataType.equals("FLOAT")) {
      if (this.isFrameHeader(buff, offset)) {
        newValue = Float.intBitsToFloat(((buff[offset + 0] & 0xFF) << 8) +
                                        ((buff[offset + 1] & 0xFF << 0)) +
                                        ((buff[offset + 4] & 0xFF) << 24) +
                                        ((buff[offset + 5] & 0xFF) << 16));
        this.hasValue = true;
      }
      offset += 6;
    } else if (dataType.equals("UINT16") ||
               dataType.equals("UINT16B")) {
      newValue = ((buff[offset + 0] & 0xFF) << 8) + (buff[offset + 1] & 0xFF);
      offset += 2;
      this.hasValue = true;
    } else if (dataType.equals("HIGH_BYTE")) {
      newValue = ((buff[offset + 0] & 0xFF) << 8) + (buff[offset + 1] & 0xFF);
      this.hasValue = true;
      offset += 2;
    } else if (dataType.equals("LOW_BYTE")) {
      newValue = ((buff[offset + 0] & 0xFF) << 8) + (buff[offset + 1] & 0xFF);
      this.hasValue = true;
      offset += 2;
    } else if (dataType.equals("NYBBLE_0") ||
               dataType.equals("NYBBLE_1") ||
               dataType.equals("NYBBLE_2") ||
               dataType.equals("NYBBLE_3")) {
      newValue = ((buff[offset + 0] & 0xFF) << 8) + (buff[offset + 1] & 0xFF);
      this.hasValue = true;
      offset += 2;
    } else {
      // 16-bit types have no address check here and advance by exactly one data word.
      newValue = ((buff[offset + 0] & 0xFF) << 8) + (buff[offset + 1] & 0xFF);
      if (newValue > 32767) newValue -= 65536;
      this.hasValue = true;
      offset += 2;
    }
    if (hadValue != this.hasValue) {
      this.value = newValue;
      this.notifyListeners();
    } else {
      this.setValue(newValue);
    }
    return offset;
  }

  /**
   * The acknowledged flag is not read, so the state changes the same way whether or not the write
   * was confirmed.
   */
  public void wasWritten(boolean acknowledged) {
    switch (writeState) {
    // IDLE logs a warning and then falls through into WRITING, so it still ends in IDLE.
    case 0: //IDLE
      SavvyPanel.logWarning(this + " wasWritten in idle state");
     case 1: //WRITING
       writeState = 0; //IDLE
       break;
    // The coalesced value is promoted and queued, and the state stays busy until the next
    // wasWritten.
    case 2: //WRITING_PENDING
       pendingValue = nextValue;
       writeState = 1; //WRITING
       device.queueWrite(this);
       break;
    // An unknown state is logged and left as it is.
    default:
      SavvyPanel.logWarning(this + " wasWritten with invalid writeState: " + writeState);
      SavvyPanel.logWarning(this + " wasWritten in idle state");
      break;
    }
  }

}
