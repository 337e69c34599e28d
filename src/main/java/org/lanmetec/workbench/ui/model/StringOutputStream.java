package org.lanmetec.workbench.ui.model;

import java.io.OutputStream;

/**
 * Helper class for redirecting any PrintStream to a string buffer
 */
public final class StringOutputStream extends OutputStream {

    private final StringBuffer buffer = new StringBuffer();

    @Override
    public void write(int b) {
        // Each byte becomes one char without decoding, so only single-byte characters survive.
        this.buffer.append((char) b);
    }

    @Override
    public String toString() {
        return this.buffer.toString();
    }
}
