package com.meituan.msi.blelib.bluetooth;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class BluetoothUuidUtils {

  public static UUID parseUuid(String uuidString) {
    UUID uuid;

    // Only a string of the canonical 36-character length is tried as standard UUID text; other
    // lengths, or a failed parse, fall through to the hex forms below.
    if (BASE_UUID.toString().length() == uuidString.length()) {
      try {
        uuid = UUID.fromString(uuidString);
        if (uuid != null) {
          return uuid;
        }
      } catch (Exception e) {
        // ignored
      }
    }

    uuidString = uuidString.replaceAll("-", "");
    byte[] uuidBytes = hexToBytes(uuidString);
    int length = uuidBytes.length;
    // Only 16-bit, 32-bit or 128-bit values are accepted; an empty string gives 0 bytes and is
    // rejected here.
    if (length != 2 && length != 4 && length != 16) {
      throw new IllegalArgumentException("uuidBytes length invalid - " + length);
    }

    // Construct a 128 bit UUID.
    if (length == 16) {
      ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.BIG_ENDIAN);
      long msb = buf.getLong(0);
      long lsb = buf.getLong(8);
      return new UUID(msb, lsb);
    }

    // For 16 and 32 bit UUIDs we need to add them into the BASE UUID for SIG.
    // Since the uuidBytes that is passed in is big endian, the calculation here is big endian too.
    long shortUuid;
    if (length == 2) {
      shortUuid = uuidBytes[1] & 0xFF;
      shortUuid += (uuidBytes[0] & 0xFF) << 8;
    } else {
      shortUuid = uuidBytes[3] & 0xFF;
      shortUuid += (uuidBytes[2] & 0xFF) << 8;
      shortUuid += (uuidBytes[1] & 0xFF) << 16;
      shortUuid += (uuidBytes[0] & 0xFF) << 24;
    }
    // The short value goes into bits 96..127, e.g. "180D" gives 0x180D, yielding
    // 0000180D-0000-1000-8000-00805F9B34FB.
    long msb = BASE_UUID.getMostSignificantBits() + (shortUuid << 32);
    long lsb = BASE_UUID.getLeastSignificantBits();
    return new UUID(msb, lsb);
  }

  /** BLE uuid base as defined in the Bluetooth specification. */
  public static final UUID BASE_UUID =
      UUID.fromString("00000000-0000-1000-8000-00805F9B34FB");

  /** Converts a hex string into bytes. The argument is not checked for null. */
  public static byte[] hexToBytes(String s) {
    // Expects an even length, since an odd length makes charAt(i + 1) throw.
    int len = s.length();
    byte[] data = new byte[len / 2];
    for (int i = 0; i < len; i += 2) {
      data[i / 2] =
          (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
    }
    return data;
  }
}
