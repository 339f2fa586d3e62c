/*
 * Simulates a device at the frame level. process picks a handler by byte 3, and any reply goes to
 * Discoverer.updateEntry. Both handlers share one static register array mapped to addresses
 * 4096..8191, so a write shows up in later single and multi-register reads. Each multi-register
 * read also moves the value in registers[0xfff] one step toward its target. Frames too short for
 * their request, or with an unrecognised code, get no reply.
 */
package com.briririx.savvyPanel3;

/**
 * Answers request frames from a simulated register bank. Replies keep the first four header bytes,
 * carry the reply code in byte 4, and go to Discoverer entry 0.
 */
public class FrameCodec {

	/**
	 * Address A is held at index A − 4096. Being static, the contents last across all frames for
	 * the life of the class.
	 */
	private static int[]        registers = new int[4096];

	// Initial register contents
	static {
		registers[22] = 8192;
		registers[4092] = 3000;
		registers[4093] = 10000;
	}

	public static void process(byte[] inputBytes) throws Exception {
		byte[] response = null;
		if (inputBytes.length < 4) {
			return;
		}
		// Java bytes are signed, so −127 matches 0x81 and −126 matches 0x82.
		switch(inputBytes[3]) {
		case  -127: // Register access
			response = accessRegister(inputBytes);
			break;
		case  -126: // Device request
			response = handleRequest(inputBytes);
			break;
		}
		if (response != null) {
			Discoverer.updateEntry(0, response);
		}
	}

	// Copy header from input frame to output
	private static byte[] copyHeader(int length, byte[] src) {
		byte[] targ = new byte[length];
		targ[0] = src[0];
		targ[1] = src[1];
		targ[2] = src[2];
		targ[3] = src[3];
		return targ;
	}
	
	private static byte[] accessRegister(byte[] inputBytes) {
		byte[] outputBytes = null;
		if (inputBytes.length < 5) {
			return null;
		}
		switch (inputBytes[4]) {
		case 2:
			if (inputBytes.length >= 6 && inputBytes[5] == -126) {
				outputBytes = copyHeader(7, inputBytes);
				outputBytes[4] = 3;
				outputBytes[5] = -125;	// 0x83
				outputBytes[6] = 18;
			}
			break;
		case 4:		// Single Register Read Request
			if (inputBytes.length >= 8 && inputBytes[5] == -124) {
				// Addresses are big-endian. For example bytes 0x10 0x16 give 4118, which is index
				// 22, so the reply carries 8192 as 0x20 0x00.
				int address = ((inputBytes[6]&0xff)<<8) | (inputBytes[7]&0xff);
				if (address >= 4096 && address <= 8191) {
					int reg = registers[address - 4096];
					outputBytes = copyHeader(8, inputBytes);
					outputBytes[4] = 4;
					outputBytes[5] = -123; 	// 0x85
					// Only the low 16 bits of the register are sent, high byte first.
					outputBytes[6] = (byte) (reg >> 8);
					outputBytes[7] = (byte) reg;
				}
			}
			break;
		case 6: 	// Single Register Write Request
			if (inputBytes.length >= 10 && inputBytes[5] == -122) {
				int address = ((inputBytes[6]&0xff)<<8) | (inputBytes[7]&0xff);
				if (address >= 4096 && address <= 8191) {
					// The written value is a 16-bit unsigned big-endian number, so stored values
					// stay within 0..65535.
					int value = ((inputBytes[8]&0xff)<<8) | (inputBytes[9]&0xff);						
					registers[address - 4096] = value;
					outputBytes = copyHeader(6, inputBytes);
					outputBytes[4] = 2;
					outputBytes[5] = -121;
				}
			}
			break;
		}
		return outputBytes;
	}

	private static final byte[] nameBytes = new byte[] { 9, 83, 105, 109, 117, 108, 97, 116,
		111, 114 };
	private static final byte[] versionBytes = new byte[] { 32, 1, 0, 0, -32, 1, 0, 5, 32,
		-16, 15, -4, 32, 30, 15, -9 };

	private static byte[] handleRequest(byte[] inputBytes) {
		byte[] outputBytes = null;
		if (inputBytes.length < 5) {
			return null;
		}
		switch (inputBytes[4]) {
		case 2:
			outputBytes = copyHeader(7, inputBytes);
			outputBytes[4] = 3; 
			outputBytes[5] = 33;
			outputBytes[6] = 17;
			break;
		case 56:
			// Apart from the header and reply code, the 326-byte reply is left as zeros.
			outputBytes = copyHeader(326, inputBytes);
			outputBytes[4] = 57;
			break;
		case 62: 	// Device Name Request
			outputBytes = copyHeader(262, inputBytes);
			outputBytes[4] = 63;
			System.arraycopy(nameBytes, 0, outputBytes, 5, nameBytes.length);
			break;
		case 64:
			if (inputBytes.length < 6) {
				break;
			}
			// A count of 0 returns the fixed versionBytes table at offset 5. Counts 1..15 return
			// an all-zero body, and larger counts get no reply.
			int pcount = inputBytes[5] & 0xff;
			if (pcount == 0) {
				outputBytes = copyHeader(518, inputBytes);
				outputBytes[4] = 65;
				System.arraycopy(versionBytes, 0, outputBytes, 5, versionBytes.length);
			} else if (pcount <= 15) {
				outputBytes = copyHeader(518, inputBytes);
				outputBytes[4] = 65;
			}
			break;
		case 66:
			if (inputBytes.length < 6) {
				break;
			}
			int page = (inputBytes[5] & 0xff) | ((inputBytes[5] & 0xff) << 8);
			// Only page 0 has content, which is payloadBytes copied at offset 5. Other pages get
			// no reply.
			if (page == 0) {
				outputBytes = copyHeader(262, inputBytes);
				outputBytes[4] = 67;
				System.arraycopy(payloadBytes, 0, outputBytes, 5, payloadBytes.length);
			}
			break;
		case 104: 	// Multi-Register Read Request
			if (inputBytes.length < 6) {
				break;
			}
			int number = inputBytes[5] & 0xff; 
			// Two address bytes per register must follow byte 5. For example a count of 3 needs at
			// least 12 bytes.
			if (inputBytes.length < 6 + (number << 1)) {
				break;
			}
			// The count goes in byte 13, followed by 4 bytes per register from byte 14: address
			// high and low, then value high and low. Bytes 5..12 stay zero. For example a count of
			// 2 gives a 22-byte reply.
			outputBytes = copyHeader(14 + (number * 4), inputBytes);
			outputBytes[4] = 105; 
			outputBytes[13] = (byte) number; 
			for (int i=0; i<number; i++) {
				int addr = ((inputBytes[(i << 1) + 6]&0xff)<<8) | (inputBytes[(i << 1) + 7]&0xff);
				int content = 0;
				if (addr >= 4096 && addr <= 8191) {
					content = registers[addr - 4096]; 
				} else {
					// An out-of-range address is reported back as address 0 with value 0.
					addr = 0;
				}
				outputBytes[(i << 2)+14] = (byte) (addr >> 8);
				outputBytes[(i << 2)+15] = (byte) addr;
				outputBytes[(i << 2)+16] = (byte) (content >> 8);
				outputBytes[(i << 2)+17] = (byte) content;
			}			
			// The step runs after the reply is filled, so this reply still shows the value from
			// before the step.
			updateRegisters();
			break;
		}
		return outputBytes;
	}
	
	private static void updateRegisters() {
		int newRPM = 0;
		// A nonzero 0xff8 clears the flag in 0xff9 and takes precedence over 0xff7, which sets it.
		// With both zero the flag keeps its previous value.
		if (registers[0xff8] != 0) {
			registers[0xff9] = 0;
		} else if (registers[0xff7] != 0) {
			registers[0xff9] = 1;
		}
		if (registers[0xff9] == 1) {
			newRPM = registers[0xffc];
		} else {
			newRPM = 0;
		}
		// Within 100 of the target, the value jumps straight to it. Otherwise it moves 100 toward
		// it, so rising from 0 to the initial 3000 in 0xffc takes 30 calls.
		if (Math.abs(newRPM - registers[0xfff]) < 100) {
			// Don't try to increase/decrease RPM by more than 100
		} else if (registers[0xfff] < newRPM) {
			newRPM = registers[0xfff] + 100;
		} else {
			newRPM = registers[0xfff] - 100;
		}
		registers[0xfff] = newRPM;
	}

	private static final byte[] payloadBytes = new byte[] {
		31, -117, 8, 0, -70, -83, -84, 1, 0, 0, 83, -108, -1, -50, 124,
		-118, 105, -113, -94, -4, 31, 38, 23, -58, 117, 62, -14, 63, -39, -126,
		75, 18, 75, 74, -117, -103, -104, 24, -128, -128, 61, -72, 36, -65, -96,
		32, 53, 5, -56, 100, 100, 15, 42, -51, -53, -53, -52, 75, -9, -112,
		-1, -50, 10, 84, 83, 84, -30, 33, -1, -125, 5, 36, 63, -45, -66,
		1, 40, -49, -59, -18, -104, 83, -84, -105, 82, -106, -98, 98, -60,
		-64, 116, -120, -95, 93, -124, -31, 16, -61, 116, 117, -122, 3, 12,
		59, -60, -28, -65, 31, 98, 88, -82, -53, 112, -104, 97,
		-122, -124, -4, -49, 3, 12, 39, -60, -27, 127, 28, 96,
		-24, 96, -108, -1, 115, -120, 97, 5, 47, 80, -39, 113, 71,
		32, -79, -35, -103, -127, 1, 0, -56, -103, -10, 3, -115
	};

}
