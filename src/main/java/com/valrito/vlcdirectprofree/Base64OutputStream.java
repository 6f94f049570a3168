/*
 * Encodes or decodes Base64 on the fly as bytes are written, passing the result to the wrapped
 * stream. Bit 1 of the options selects encoding, which collects input in groups of three and emits
 * four characters per group; otherwise input is collected in groups of four characters and
 * decoded. flushBuffer, which close calls first, writes a final partial group when encoding.
 */
package com.valrito.vlcdirectprofree;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream {
    private byte[] buffer;
    private int bufferPosition;
    private int options;
    private byte[] alphabet;
    private boolean breakLines;
    private boolean encodeMode;
    private byte[] outBuffer;
    private int bufferLength;
    private int lineLength;
    private boolean suspended;

    public Base64OutputStream(OutputStream out, int options) {
        super(out);

        // Bit 8 adds a newline after every 76 encoded characters; only the encoding path reads it.
        this.breakLines = (options & 8) != 0;
        this.encodeMode = (options & 1) != 0;
        this.bufferLength = this.encodeMode ? 3 : 4;
        this.buffer = new byte[this.bufferLength];
        this.bufferPosition = 0;
        this.lineLength = 0;
        this.suspended = false;
        this.outBuffer = new byte[4];

        this.options = options;
        this.alphabet = Base64Codec.decodingTable(options);
    }

    /**
     * Only an encoding group can be written while partial; one to three leftover characters while
     * decoding raise an IOException instead.
     */
    public void flushBuffer() throws IOException {
        if (this.bufferPosition > 0) {
            if (this.encodeMode) {
                this.out.write(Base64Codec.encode3to4(this.outBuffer,
                            this.buffer, this.bufferPosition, this.options));
                this.bufferPosition = 0;
            } else {
                throw new IOException("Base64 input not properly padded.");
            }
        }
    }

    @Override
    public void close() throws IOException {
        // Flushing before the wrapped stream closes keeps the last partial group from being lost.
        this.flushBuffer();
        super.close();
        this.buffer = null;
        this.out = null;
    }

    @Override
    public void write(int theByte) throws IOException {
        if (this.suspended) {
            this.out.write(theByte);
        } else {
            if (this.encodeMode) {
                this.buffer[this.bufferPosition++] = (byte)theByte;
                if (this.bufferPosition >= this.bufferLength) {
                    this.out.write(Base64Codec.encode3to4(this.outBuffer, this.buffer, this.bufferLength, this.options));
                    this.lineLength += 4;
                    // Nineteen full groups reach 76 characters, so a newline follows every 57
                    // input bytes.
                    if (this.breakLines && this.lineLength >= 76) {
                        this.out.write(10);
                        this.lineLength = 0;
                    }

                    this.bufferPosition = 0;
                }
            } else {
                // Masking with 127 keeps the lookup inside the table, so byte 0xC1 is looked up as
                // 0x41. Entries equal to -5 are dropped silently and lower entries are rejected.
                if (this.alphabet[theByte & 127] <= -5) {
                    if (this.alphabet[theByte & 127] != -5) {
                        throw new IOException("Invalid character in Base64 data.");
                    }
                    return;
                }

                this.buffer[this.bufferPosition++] = (byte)theByte;
                if (this.bufferPosition >= this.bufferLength) {
                    // The decoder returns how many bytes the group yields, and only that many are
                    // written.
                    int len = Base64Codec.decode4to3(this.buffer, 0, this.outBuffer, 0, this.options);
                    this.out.write(this.outBuffer, 0, len);
                    this.bufferPosition = 0;
                }
            }
        }
    }

    @Override
    public void write(byte[] theBytes, int off, int len) throws IOException {
        if (this.suspended) {
            this.out.write(theBytes, off, len);
        } else {
            // Each byte goes through write(int), so grouping and line breaks carry over between
            // calls.
            for (int i = 0; i < len; ++i) {
                this.write(theBytes[off + i]);
            }

        }
    }
}
