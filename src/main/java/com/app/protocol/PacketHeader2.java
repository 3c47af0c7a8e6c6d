/*
 * Models a fixed 40-byte binary packet header as public fields and serializes it into a caller's
 * buffer. The constructor sizes each array at its wire width, sets magic to two bytes of 90 and
 * commandCode to 21, and zeroes the rest. Callers then fill in the other fields and call write,
 * which refreshes the timestamp before copying every field to its fixed offset.
 */
package com.app.protocol;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.app.crypto.ByteUtils;
import com.app.crypto.TextParser;

public final class PacketHeader2 {
   public int sequence;
   public byte version;
   public byte commandCode;
   public short packetLength;
   public short commandId;
   public short checksum;
   public short port;
   public byte flags;
   /**
    * These arrays must keep the sizes set in the constructor (2, 8, 6, 6, 3), because write copies
    * exactly that many bytes and throws if one is shorter.
    */
   public byte[] magic;
   public byte[] timestamp;
   public byte[] sourceMac;
   public byte[] destMac;
   public byte[] reserved;

   public PacketHeader2() {
      this.magic = new byte[2];
      this.timestamp = new byte[8];
      this.sourceMac = new byte[6];
      this.port = 1000;
      this.destMac = new byte[6];
      this.reserved = new byte[3];
      this.magic[0] = 90;
      this.magic[1] = 90;
      this.commandCode = 21;
      this.packetLength = 0;
      this.commandId = 0;
      this.sequence = 0;
      this.port = 0;
      this.flags = 0;
      this.reserved[0] = 0;
      this.reserved[1] = 0;
      this.reserved[2] = 0;
      this.timestamp[6] = 0;
      this.timestamp[7] = 0;

      for(int index = 0; index < 6; ++index) {
         this.sourceMac[index] = 0;
         this.destMac[index] = 0;
         this.timestamp[index] = 0;
      }

   }

   // Stamps the current GMT time and writes the 40-byte header into the buffer.
   public final int write(byte[] buffer) {
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
      format.setTimeZone(TimeZone.getTimeZone("GMT"));
      String now = format.format(new Date());
      // Each part is cut from fixed positions of the 14-digit yyyyMMddHHmmss string, with 0 passed
      // as the parse fallback.
      int year = TextParser.parseIntLenient(now.substring(0, 4), 0);
      int month = TextParser.parseIntLenient(now.substring(4, 6), 0);
      int day = TextParser.parseIntLenient(now.substring(6, 8), 0);
      int hour = TextParser.parseIntLenient(now.substring(8, 10), 0);
      int minute = TextParser.parseIntLenient(now.substring(10, 12), 0);
      int second = TextParser.parseIntLenient(now.substring(12, 14), 0);
      // The year is split into century and remainder, so a year of 2031 puts 20 in byte 6 and 31
      // in byte 7, and byte 0 is always zeroed.
      this.timestamp[7] = (byte)(year % 100);
      this.timestamp[6] = (byte)(year / 100);
      this.timestamp[5] = (byte)month;
      this.timestamp[4] = (byte)day;
      this.timestamp[3] = (byte)hour;
      this.timestamp[2] = (byte)minute;
      this.timestamp[1] = (byte)second;
      this.timestamp[0] = 0;
      // Offsets are magic 0-1, commandCode 2, version 3, length 4, commandId 6, sequence 8-11,
      // timestamp 12-19, sourceMac 20-25, port 26, destMac 28-33, checksum 34, flags 36 and
      // reserved 37-39, so the buffer needs at least 40 bytes.
      System.arraycopy(this.magic, 0, buffer, 0, 2);
      buffer[2] = this.commandCode;
      buffer[3] = this.version;
      ByteUtils.writeShort(this.packetLength, buffer, 4);
      ByteUtils.writeShort(this.commandId, buffer, 6);
      ByteUtils.writeInt(this.sequence, buffer, 8);
      System.arraycopy(this.timestamp, 0, buffer, 12, 8);
      System.arraycopy(this.sourceMac, 0, buffer, 20, 6);
      ByteUtils.writeShort(this.port, buffer, 26);
      System.arraycopy(this.destMac, 0, buffer, 28, 6);
      ByteUtils.writeShort(this.checksum, buffer, 34);
      buffer[36] = this.flags;
      System.arraycopy(this.reserved, 0, buffer, 37, 3);
      return 40;
   }
}
