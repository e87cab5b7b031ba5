/*
 * Implements the ChaCha20 stream cipher. The constructor lays out a 16-word state of constants, a
 * 32-byte key and either an 8- or a 12-byte nonce. process XORs data with keystream generated from
 * that state, so encryption and decryption are the same call. The block counter in the state
 * advances after each 64-byte block, so a later call continues from the next block. The private
 * helpers convert little-endian words and run the quarter round; every call reads and updates the
 * same state array.
 */
package com.meituan.banma.matrix.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChaCha20Engine {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Words 0-3 are constants, 4-11 the key, and 12-15 the counter and nonce; word 12 is the block
     * counter that process advances.
     */
    public int[] state;

    public ChaCha20Engine(byte[] key, byte[] nonce, int counter) {
        Object[] args = {key, nonce, Integer.valueOf(counter)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 168589)) {
            PatchProxy.accessDispatch(args, this, redirect, 168589);
            return;
        }
        this.state = new int[16];
        // Only 32-byte keys are accepted; any other length throws before a key word is read.
        if (key.length != 32) {
            throw new IllegalArgumentException();
        }
        int[] words = this.state;
        // ChaCha constant words
        words[0] = 1634760805;
        words[1] = 857760878;
        words[2] = 2036477234;
        words[3] = 1797285236;
        // The key bytes fill words 4 to 11 as eight little-endian words of four bytes each.
        words[4] = readLeInt(key, 0);
        words[5] = readLeInt(key, 4);
        words[6] = readLeInt(key, 8);
        words[7] = readLeInt(key, 12);
        words[8] = readLeInt(key, 16);
        words[9] = readLeInt(key, 20);
        words[10] = readLeInt(key, 24);
        words[11] = readLeInt(key, 28);
        // With an 8-byte nonce, words 12 and 13 form a counter that starts at zero, and the
        // counter argument is not used.
        if (nonce.length == 8) {
            words[12] = 0;
            words[13] = 0;
            words[14] = readLeInt(nonce, 0);
            words[15] = readLeInt(nonce, 4);
        } else if (nonce.length == 12) {
            words[12] = counter;
            words[13] = readLeInt(nonce, 0);
            words[14] = readLeInt(nonce, 4);
            words[15] = readLeInt(nonce, 8);
        } else {
            // Any nonce length other than 8 or 12 is rejected.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Writes length bytes of input XOR keystream to output, reading both from index 0. Each byte
     * is read and written at the same index, so output may be the same array as input. A length of
     * zero or less leaves both the state and output untouched.
     */
    public void process(byte[] output, byte[] input, int length) {
        Object[] args = {output, input, Integer.valueOf(length)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4328050)) {
            PatchProxy.accessDispatch(args, this, redirect, 4328050);
            return;
        }
        int[] working = new int[16];
        byte[] keyStream = new byte[64];
        int inputOffset = 0;
        int outputOffset = 0;
        while (length > 0) {
            // The rounds work on a copy, so the state keeps its original words for the addition
            // after the rounds.
            for (int index = 15; index >= 0; index--) {
                working[index] = this.state[index];
            }
            // Ten passes of one column round followed by one diagonal round give the 20 rounds.
            for (int round = 20; round > 0; round -= 2) {
                quarterRound(working, 0, 4, 8, 12);
                quarterRound(working, 1, 5, 9, 13);
                quarterRound(working, 2, 6, 10, 14);
                quarterRound(working, 3, 7, 11, 15);
                quarterRound(working, 0, 5, 10, 15);
                quarterRound(working, 1, 6, 11, 12);
                quarterRound(working, 2, 7, 8, 13);
                quarterRound(working, 3, 4, 9, 14);
            }
            // Adding the original state back completes the block function. int overflow wraps
            // modulo 2^32, as the cipher expects.
            for (int index = 15; index >= 0; index--) {
                working[index] = this.state[index] + working[index];
            }
            // Serializes the 16 words little-endian into the 64-byte keystream block.
            for (int count = 16; count > 0; count--) {
                int index = count - 1;
                writeLeInt(working[index], keyStream, index * 4);
            }
            int[] words = this.state;
            // The counter advances as soon as the block is generated, so the next block, or the
            // next call, uses the following counter value.
            int blockCounter = words[12] + 1;
            words[12] = blockCounter;
            if (blockCounter <= 0) {
                words[13] = words[13] + 1;
            }
            // Handles the last block. For length 100, the first pass covers 64 bytes and this pass
            // the remaining 36. The 28 unused keystream bytes are dropped, so a later call starts
            // on a fresh block rather than mid-block.
            if (length <= 64) {
                for (int index = length - 1; index >= 0; index--) {
                    int outputIndex = index + outputOffset;
                    output[outputIndex] = (byte) (input[index + inputOffset] ^ keyStream[index]);
                }
                return;
            }
            for (int count = 64; count > 0; count--) {
                int index = count - 1;
                int outputIndex = index + outputOffset;
                output[outputIndex] = (byte) (input[index + inputOffset] ^ keyStream[index]);
            }
            // Moves the input and output windows forward by one block.
            length -= 64;
            inputOffset += 64;
            outputOffset += 64;
        }
    }

    private int readLeInt(byte[] bytes, int offset) {
        Object[] args = {bytes, Integer.valueOf(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Masking each byte with 255 prevents sign extension: {0x01, 0x02, 0x03, 0x04} reads as
        // 0x04030201, and a byte 0x80 contributes 0x80 rather than 0xFFFFFF80.
        return PatchProxy.isSupport(args, this, redirect, 15716738) ? ((Integer) PatchProxy.accessDispatch(args, this, redirect, 15716738)).intValue() : (bytes[offset] & 255) | ((bytes[offset + 1] & 255) << 8) | ((bytes[offset + 2] & 255) << 16) | ((bytes[offset + 3] & 255) << 24);
    }

    private void writeLeInt(int value, byte[] bytes, int offset) {
        Object[] args = {new Integer(value), bytes, new Integer(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11998691)) {
            PatchProxy.accessDispatch(args, this, redirect, 11998691);
            return;
        }
        // Writes the least significant byte first, the inverse of readLeInt; the unsigned shifts
        // and byte casts keep eight bits per slot.
        bytes[offset] = (byte) value;
        int second = offset + 1;
        bytes[second] = (byte) (value >>> 8);
        int third = second + 1;
        bytes[third] = (byte) (value >>> 16);
        bytes[third + 1] = (byte) (value >>> 24);
    }

    private void quarterRound(int[] words, int a, int b, int c, int d) {
        Object[] args = {words, new Integer(a), new Integer(b), new Integer(c), new Integer(d)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12403802)) {
            PatchProxy.accessDispatch(args, this, redirect, 12403802);
            return;
        }
        // The add, XOR and rotate steps by 16, 12, 8 and 7 bits run in this fixed order; any
        // change to the order or the amounts changes the keystream.
        words[a] = words[a] + words[b];
        words[d] = rotateLeft(words[d] ^ words[a], 16);
        words[c] = words[c] + words[d];
        words[b] = rotateLeft(words[b] ^ words[c], 12);
        words[a] = words[a] + words[b];
        words[d] = rotateLeft(words[d] ^ words[a], 8);
        words[c] = words[c] + words[d];
        words[b] = rotateLeft(words[b] ^ words[c], 7);
    }

    private int rotateLeft(int value, int distance) {
        Object[] args = {new Integer(value), new Integer(distance)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The unsigned shift brings the high bits round without sign fill; for the distances used
        // here (7 to 16) this matches Integer.rotateLeft.
        return PatchProxy.isSupport(args, this, redirect, 12494849) ? ((Integer) PatchProxy.accessDispatch(args, this, redirect, 12494849)).intValue() : (value << distance) | (value >>> (32 - distance));
    }
}
