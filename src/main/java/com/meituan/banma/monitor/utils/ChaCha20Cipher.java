/*
 * Implements the ChaCha20 stream cipher. The constructor lays out a 16-word state from fixed
 * constants, a 32-byte key, a block counter and a nonce. transform XORs data with the keystream
 * made from that state: each 64-byte block runs 20 rounds of quarterRound on a copy of the state,
 * adds the original state back, and writes the words out little-endian with writeIntLe. The
 * counter inside state moves on after every block, so one instance continues its keystream across
 * calls; encryption and decryption are the same operation on a fresh instance built from the same
 * key, nonce and counter.
 */
package com.meituan.banma.monitor.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChaCha20Cipher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Words 0-3 hold constants, 4-11 the key, and 12-15 the counter and nonce; only words 12 and
     * 13 change after construction.
     */
    public int[] state;

    public ChaCha20Cipher(byte[] key, byte[] nonce, int counter) {
        Object[] objArr = {key, nonce, Integer.valueOf(counter)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9510213)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9510213);
            return;
        }
        this.state = new int[16];

        // Any key length other than 32 bytes is rejected, with no message, before the key words
        // are filled.
        if (key.length != 32) {
            throw new IllegalArgumentException();
        }
        this.state[0] = 0x61707865;
        this.state[1] = 0x3320646e;
        this.state[2] = 0x79622d32;
        this.state[3] = 0x6b206574;

        // Each 4-byte group becomes one word with its first byte lowest, so key bytes 0-3 form
        // word 4 and bytes 28-31 form word 11.
        this.state[4] = readIntLe(key, 0);
        this.state[5] = readIntLe(key, 4);
        this.state[6] = readIntLe(key, 8);
        this.state[7] = readIntLe(key, 12);
        this.state[8] = readIntLe(key, 16);
        this.state[9] = readIntLe(key, 20);
        this.state[10] = readIntLe(key, 24);
        this.state[11] = readIntLe(key, 28);

        // An 8-byte nonce gives a counter in words 12-13 that always starts at zero and ignores
        // the counter argument; a 12-byte nonce gives a one-word counter in word 12 taken from
        // counter. Any other nonce length throws.
        if (nonce.length == 8) {
            this.state[12] = 0;
            this.state[13] = 0;
            this.state[14] = readIntLe(nonce, 0);
            this.state[15] = readIntLe(nonce, 4);
        } else if (nonce.length == 12) {
            this.state[12] = counter;
            this.state[13] = readIntLe(nonce, 0);
            this.state[14] = readIntLe(nonce, 4);
            this.state[15] = readIntLe(nonce, 8);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public void transform(byte[] output, byte[] input, int length) {
        Object[] objArr = {output, input, Integer.valueOf(length)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13445924)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13445924);
            return;
        }
        int i;
        int[] workingState = new int[16];
        byte[] keyStream = new byte[64];
        int inputOffset = 0;
        int outputOffset = 0;

        // input and output must each hold at least length bytes; each pass handles one 64-byte
        // block, and a length of zero or less leaves output untouched.
        while (length > 0) {
            // Initialize working state
            for (i = 16; i-- > 0; ) {
                workingState[i] = this.state[i];
            }

            // Perform 20 rounds (10 double rounds)
            for (i = 20; i > 0; i -= 2) {
                // The first four calls mix the columns of the 4x4 word grid, and the next four mix
                // its diagonals.
                quarterRound(workingState, 0, 4, 8, 12);
                quarterRound(workingState, 1, 5, 9, 13);
                quarterRound(workingState, 2, 6, 10, 14);
                quarterRound(workingState, 3, 7, 11, 15);
                quarterRound(workingState, 0, 5, 10, 15);
                quarterRound(workingState, 1, 6, 11, 12);
                quarterRound(workingState, 2, 7, 8, 13);
                quarterRound(workingState, 3, 4, 9, 14);
            }

            // Add original state
            for (i = 16; i-- > 0; ) {
                // Without this addition the rounds alone could be run backwards from the keystream
                // to the state, which holds the key.
                workingState[i] += this.state[i];
            }

            // Serialize key stream
            for (i = 16; i-- > 0; ) {
                writeIntLe(workingState[i], keyStream, i * 4);
            }

            // Increment counter
            if (++this.state[12] <= 0) {
                ++this.state[13];
            }

            // XOR with input
            if (length <= 64) {
                for (i = length; i-- > 0; ) {
                    output[i + outputOffset] = (byte) (input[i + inputOffset] ^ keyStream[i]);
                }
                return;
            }

            for (i = 64; i-- > 0; ) {
                output[i + outputOffset] = (byte) (input[i + inputOffset] ^ keyStream[i]);
            }

            length -= 64;
            inputOffset += 64;
            outputOffset += 64;
        }
    }

    private int readIntLe(byte[] data, int offset) {
        Object[] objArr = {data, Integer.valueOf(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7356199)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7356199)).intValue();
        }
        // Each byte is masked with 0xFF before shifting so a negative byte does not sign-extend
        // into the upper bits; bytes 01 02 03 04 read as 0x04030201.
        return (data[offset] & 0xFF) |
                ((data[offset + 1] & 0xFF) << 8) |
                ((data[offset + 2] & 0xFF) << 16) |
                ((data[offset + 3] & 0xFF) << 24);
    }

    private void writeIntLe(int value, byte[] output, int offset) {
        Object[] objArr = {Integer.valueOf(value), output, Integer.valueOf(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7158862)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7158862);
            return;
        }
        // Inverse of readIntLe: each cast keeps the low 8 bits of its shift, so 0x04030201 is
        // written as 01 02 03 04.
        output[offset] = (byte) value;
        output[offset + 1] = (byte) (value >>> 8);
        output[offset + 2] = (byte) (value >>> 16);
        output[offset + 3] = (byte) (value >>> 24);
    }

    private void quarterRound(int[] data, int a, int b, int c, int d) {
        Object[] objArr = {data, Integer.valueOf(a), Integer.valueOf(b), Integer.valueOf(c), Integer.valueOf(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2896935)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2896935);
            return;
        }
        // Each step adds, XORs and rotates, by 16, 12, 8 and then 7 bits; int addition wraps
        // modulo 2^32, which the cipher's arithmetic needs.
        data[a] += data[b];
        data[d] = rotateLeft(data[d] ^ data[a], 16);

        data[c] += data[d];
        data[b] = rotateLeft(data[b] ^ data[c], 12);

        data[a] += data[b];
        data[d] = rotateLeft(data[d] ^ data[a], 8);

        data[c] += data[d];
        data[b] = rotateLeft(data[b] ^ data[c], 7);
    }

    private int rotateLeft(int value, int bits) {
        Object[] objArr = {Integer.valueOf(value), Integer.valueOf(bits)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3455178)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3455178)).intValue();
        }
        // The unsigned shift carries the high bits in from the right; bits must be between 1 and
        // 31, as with the 16, 12, 8 and 7 used here.
        return (value << bits) | (value >>> (32 - bits));
    }
}
