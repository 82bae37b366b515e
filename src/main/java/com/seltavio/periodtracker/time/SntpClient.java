/*
 * Performs one SNTP exchange over UDP: requestTime sends a 48-byte packet to port 123, reads the
 * reply into the same buffer and derives the corrected time, the monotonic clock at the reply and
 * the round-trip delay, which the getters return. The private helpers convert between epoch
 * milliseconds and NTP's 1900-based fixed-point timestamps.
 */
package com.seltavio.periodtracker.time;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SntpClient {
    private long ntpTime;
    private long responseElapsed;
    private long roundTripDelay;


    /**
     * Returns false on any exception, such as an unknown host or no reply within timeout ms; the
     * socket is closed either way.
     */
    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);

            InetAddress address = InetAddress.getByName(host);

            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

            buffer[0] = 0x1B;

            long now = System.currentTimeMillis();
            long nowElapsed = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, 40, now);
            socket.send(request);

            // The reply overwrites the request buffer, so the reads below see the server's fields.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            long responseElapsedRealtime = SystemClock.elapsedRealtime();
            // Send time plus monotonic elapsed time, so a device clock change mid-exchange does
            // not skew it.
            long responseTicks = now + (responseElapsedRealtime - nowElapsed);
            long originateTime = readTimestampMillis(buffer, 24);
            long receiveTime = readTimestampMillis(buffer, 32);
            long transmitTime = readTimestampMillis(buffer, 40);
            // Example: originate 1000, receive 1600, transmit 1610, reply 1020 gives round trip 20
            // - 10 = 10 ms and offset (600 + 590) / 2 = 595, so ntpTime is 1615.
            long roundTripTime = (responseTicks - now) - (transmitTime - receiveTime);
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTicks)) / 2;

            ntpTime = responseTicks + clockOffset;
            responseElapsed = responseElapsedRealtime;
            roundTripDelay = roundTripTime;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    public long getNtpTime() {
        return ntpTime;
    }

    public long getResponseElapsed() {
        return responseElapsed;
    }

    public long getRoundTripDelay() {
        return roundTripDelay;
    }

    private long readTimestamp(byte[] buffer, int offset) {
        int seconds = buffer[offset];
        int secondsByte1 = buffer[offset + 1];
        int secondsByte2 = buffer[offset + 2];
        int secondsByte3 = buffer[offset + 3];

        // Maps a signed byte to 0-255, e.g. -1 becomes 127 + 128 = 255, so the four bytes form an
        // unsigned big-endian value.
        seconds = (seconds & 0x80) == 0x80 ? (seconds & 0x7F) + 0x80 : seconds;
        secondsByte1 = (secondsByte1 & 0x80) == 0x80 ? (secondsByte1 & 0x7F) + 0x80 : secondsByte1;
        secondsByte2 = (secondsByte2 & 0x80) == 0x80 ? (secondsByte2 & 0x7F) + 0x80 : secondsByte2;
        secondsByte3 = (secondsByte3 & 0x80) == 0x80 ? (secondsByte3 & 0x7F) + 0x80 : secondsByte3;

        return ((long) seconds << 24) +
                ((long) secondsByte1 << 16) +
                ((long) secondsByte2 << 8) +
                (long) secondsByte3;
    }

    /**
     * Subtracts the 1900-to-1970 gap (70 years plus 17 leap days) and scales the 32-bit fraction
     * to ms, e.g. 0x80000000 gives 500.
     */
    private long readTimestampMillis(byte[] buffer, int offset) {
        long seconds = readTimestamp(buffer, offset);
        long fraction = readTimestamp(buffer, offset + 4);
        return ((seconds - ((70L * 365L + 17L) * 24L * 60L * 60L)) * 1000) +
                ((fraction * 1000L) / 0x100000000L);
    }

    private void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += ((70L * 365L + 17L) * 24L * 60L * 60L);

        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // The lowest fraction byte is random, moving the stamp by under 2^-24 of a second.
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }
}
