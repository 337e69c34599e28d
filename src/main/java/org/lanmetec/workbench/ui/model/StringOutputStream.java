package org.lanmetec.workbench.ui.model;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Helper class for redirecting any PrintStream to a string buffer
 */
public final class StringOutputStream extends OutputStream {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    @Override
    public void write(int b) {
        // The bytes are kept and decoded together in toString, with the default charset that
        // PrintStreams and log handlers encode with.
        this.buffer.write(b);
    }

    @Override
    public String toString() {
        return this.buffer.toString();
    }
}
