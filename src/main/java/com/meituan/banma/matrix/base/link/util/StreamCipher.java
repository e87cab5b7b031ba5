/*
 * Produces a key stream from a 32-byte key and an 8- or 12-byte nonce and XORs it over byte
 * arrays, so the same call both encrypts and decrypts. The constructor lays out a 16-word state.
 * For each 64-byte block, process turns that state into key stream, advances the block counter in
 * state[12], and XORs the block over the data. Because process mutates state, successive calls on
 * one instance continue the stream, while a new instance with the same key and nonce starts it
 * again.
 */
package com.meituan.banma.matrix.base.link.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * ChaCha20-style stream cipher: 256-bit key, 8- or 12-byte nonce.
 */
public class StreamCipher
{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sixteen 32-bit words: constants, then key, then counter and nonce.
     */
    public int state[];

    public StreamCipher(byte key[], byte nonce[], int counter)
    {
        if (changeQuickRedirect != null && PatchProxy.isSupport( new Object[]{key,nonce, counter},this,changeQuickRedirect,6981703)){
            PatchProxy.accessDispatch(new Object[]{key,nonce, counter},this,changeQuickRedirect,6981703);
            return;
        }
        this.state = new int[16];
        // Any key length other than 32 bytes is rejected before the state is filled.
        if(key.length != 32)
        {
            throw new IllegalArgumentException();
        } else
        {
            // "expand 32-byte k" constants
            state[0] = 0x61707865;
            state[1] = 0x3320646e;
            state[2] = 0x79622d32;
            state[3] = 0x6b206574;
            state[4] = readIntLE(key, 0);
            state[5] = readIntLE(key, 4);
            state[6] = readIntLE(key, 8);
            state[7] = readIntLE(key, 12);
            state[8] = readIntLE(key, 16);
            state[9] = readIntLE(key, 20);
            state[10] = readIntLE(key, 24);
            state[11] = readIntLE(key, 28);
            // With an 8-byte nonce, words 12 and 13 start at zero and the counter argument is not
            // used. With 12 bytes, word 12 takes the counter and the nonce fills words 13 to 15.
            // Any other length throws.
            if(nonce.length == 8)
            {
                state[12] = 0;
                state[13] = 0;
                state[14] = readIntLE(nonce, 0);
                state[15] = readIntLE(nonce, 4);
            } else
            if(nonce.length == 12)
            {
                state[12] = counter;
                state[13] = readIntLE(nonce, 0);
                state[14] = readIntLE(nonce, 4);
                state[15] = readIntLE(nonce, 8);
            } else
            {
                throw new IllegalArgumentException();
            }
            return;
        }
    }

    /**
     * XORs {@code size} bytes of {@code input} with the key stream into {@code output}.
     */
    public void process(byte output[], byte input[], int size)
    {
        if (changeQuickRedirect != null && PatchProxy.isSupport( new Object[]{output,input, size},this,changeQuickRedirect,11410313)){
            PatchProxy.accessDispatch(new Object[]{output,input, size},this,changeQuickRedirect,11410313);
            return;
        }
        int aint[] = new int[16];
        byte keyStream[] = new byte[64];
        int inOff = 0;
        int outOff = 0;
        // Each pass handles at most 64 bytes. For size 100, the first pass XORs 64 bytes and the
        // second, with size 36, XORs 36 bytes at offset 64. A size of 0 or less produces no
        // output, and both arrays must hold at least size bytes.
        for(; size > 0; size -= 64)
        {
            int i = 16;
            while (i-- > 0)
            {
                aint[i] = state[i];
            }
            // 20 rounds: alternating column and diagonal rounds
            i = 20;
            while (i > 0)
            {
                quarterRound(aint, 0, 4, 8, 12);
                quarterRound(aint, 1, 5, 9, 13);
                quarterRound(aint, 2, 6, 10, 14);
                quarterRound(aint, 3, 7, 11, 15);
                quarterRound(aint, 0, 5, 10, 15);
                quarterRound(aint, 1, 6, 11, 12);
                quarterRound(aint, 2, 7, 8, 13);
                quarterRound(aint, 3, 4, 9, 14);
                // Each pass performs two rounds, so the loop runs ten times.
                i -= 2;
            }
            i = 16;
            while (i-- > 0)
            {
                // The starting state is added back after the rounds, as the block function
                // requires; int additions wrap modulo 2^32.
                aint[i] += state[i];
            }
            i = 16;
            while (i-- > 0)
            {
                writeIntLE(aint[i], keyStream, i * 4);
            }
            // Advancing the counter gives the next pass, and any later process call, a new block.
            state[12]++;
            if(state[12] <= 0)
            {
                state[13]++;
            }
            // The last, possibly partial, block XORs only size bytes; the same index i addresses
            // input, output and keyStream.
            if(size <= 64)
            {
                for(i = size; i-- > 0; )
                {
                    output[i + outOff] = (byte)(input[i + inOff] ^ keyStream[i]);
                }
            } else
            {
                for(i = 64; i-- > 0; )
                {
                    output[i + outOff] = (byte)(input[i + inOff] ^ keyStream[i]);
                }
            }
            inOff += 64;
            outOff += 64;
        }
    }

    /**
     * Masking each byte with 0xff prevents sign extension: bytes 01 02 03 04 read as 0x04030201,
     * and a byte 0x80 contributes 0x80 rather than 0xFFFFFF80. Four bytes from inOff must exist.
     */
    private int readIntLE(byte input[], int inOff)
    {
        if (changeQuickRedirect != null && PatchProxy.isSupport( new Object[]{input, inOff},this,changeQuickRedirect,3132804)){
            return (Integer)PatchProxy.accessDispatch(new Object[]{input, inOff},this,changeQuickRedirect,3132804);
        }
        return input[inOff] & 0xff | (input[inOff + 1] & 0xff) << 8 | (input[inOff + 2] & 0xff) << 16 | (input[inOff + 3] & 0xff) << 24;
    }

    /**
     * Inverse of readIntLE: the lowest byte is written first, and each cast keeps only the low 8
     * bits.
     */
    private void writeIntLE(int value, byte output[], int outOff)
    {
        if (changeQuickRedirect != null && PatchProxy.isSupport( new Object[]{value, output, outOff},this,changeQuickRedirect,3771588)){
            PatchProxy.accessDispatch(new Object[]{value, output, outOff},this,changeQuickRedirect,3771588);

            return;
        }
        output[outOff] = (byte) value;
        output[outOff + 1] = (byte)(value >>> 8);
        output[outOff + 2] = (byte)(value >>> 16);
        output[outOff + 3] = (byte)(value >>> 24);
    }

    /**
     * Mixes four state words in place with add, XOR and rotations by 16, 12, 8 and 7.
     */
    private void quarterRound(int input[], int posA, int posB, int posC, int posD)
    {
        if (changeQuickRedirect != null && PatchProxy.isSupport( new Object[]{input, posA, posB, posC, posD},this,changeQuickRedirect,1779491)){
            PatchProxy.accessDispatch(new Object[]{input, posA, posB, posC, posD},this,changeQuickRedirect,1779491);
            return;
        }
        input[posA] += input[posB];
        input[posD] = rotateLeft(input[posD] ^ input[posA], 16);
        input[posC] += input[posD];
        input[posB] = rotateLeft(input[posB] ^ input[posC], 12);
        input[posA] += input[posB];
        input[posD] = rotateLeft(input[posD] ^ input[posA], 8);
        input[posC] += input[posD];
        input[posB] = rotateLeft(input[posB] ^ input[posC], 7);
    }

    /**
     * Subtraction binds tighter than shift, so this is input >>> (32 - offset) | input << offset.
     * Rotating 0x80000001 by 1 gives 0x00000003.
     */
    private int rotateLeft(int input, int offset)
    {
        if (changeQuickRedirect != null && PatchProxy.isSupport( new Object[]{input, offset},this,changeQuickRedirect,7189213)){
            return (Integer)PatchProxy.accessDispatch(new Object[]{input, offset},this,changeQuickRedirect,7189213);
        }
        return input >>> 32 - offset | input << offset;
    }
}
