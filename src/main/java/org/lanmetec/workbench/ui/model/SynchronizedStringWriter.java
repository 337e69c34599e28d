/*
 * Wraps StringWriter so that writes, appends, flush, close, toString, hashCode and equals each run
 * while holding this writer's own monitor. Concurrent callers therefore serialize on a single
 * lock.
 */
package org.lanmetec.workbench.ui.model;

import java.io.IOException;
import java.io.StringWriter;

/**
 * This StringWriter variant is synchronized.
 */
public final class SynchronizedStringWriter extends StringWriter {

    @Override
    public synchronized int hashCode() {
        return super.hashCode();
    }

    @Override
    public synchronized boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public synchronized void write(int c) {
        super.write(c);
    }

    @Override
    public synchronized void write(char[] cbuf) throws IOException {
        super.write(cbuf);
    }

    @Override
    public synchronized void write(char[] cbuf, int off, int len) {
        super.write(cbuf, off, len);
    }

    @Override
    public synchronized void write(String str) {
        super.write(str);
    }

    @Override
    public synchronized void write(String str, int off, int len) {
        super.write(str, off, len);
    }

    @Override
    public synchronized StringWriter append(CharSequence csq) {
        return super.append(csq);
    }

    @Override
    public synchronized StringWriter append(CharSequence csq, int start, int end) {
        return super.append(csq, start, end);
    }

    @Override
    public synchronized StringWriter append(char c) {
        return super.append(c);
    }

    @Override
    public synchronized String toString() {
        return super.toString();
    }

    /**
     * Not synchronized. It only delegates to the superclass.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns StringWriter's live StringBuffer. Edits made through it later do not take this
     * writer's lock, although StringBuffer synchronizes its own methods on the buffer itself.
     */
    @Override
    public synchronized StringBuffer getBuffer() {
        return super.getBuffer();
    }

    @Override
    public synchronized void flush() {
        super.flush();
    }

    @Override
    public synchronized void close() throws IOException {
        super.close();
    }
}
