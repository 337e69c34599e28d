package net.welnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welnetor.adt.BidirectionalIterator;
import net.welnetor.adt.IndexOutOfBoundsException;
import net.welnetor.adt.PositionOutOfBoundsException;
import net.welnetor.adt.queue.EmptyQueueImpl;
import net.welnetor.adt.queue.Queue;
import net.welnetor.adt.sequence.AppendSequenceImpl;
import net.welnetor.adt.sequence.ArraySequenceImpl;
import net.welnetor.adt.sequence.DeleteSequenceImpl;
import net.welnetor.adt.sequence.EmptyMutableSequenceImpl;
import net.welnetor.adt.sequence.EmptySequenceImpl;
import net.welnetor.adt.sequence.InsertSequenceImpl;
import net.welnetor.adt.sequence.ListSequenceImpl;
import net.welnetor.adt.sequence.MutableSequence;
import net.welnetor.adt.sequence.MutableSequenceSequenceImpl;
import net.welnetor.adt.sequence.OverwriteSequenceImpl;
import net.welnetor.adt.sequence.RepeatSequenceImpl;
import net.welnetor.adt.sequence.ReverseSequenceImpl;
import net.welnetor.adt.sequence.Sequence;
import net.welnetor.adt.sequence.SubSequenceImpl;
import net.welnetor.adt.stack.EmptyStackImpl;
import net.welnetor.adt.stack.Stack;
import net.welnetor.base64.DecoderImpl;
import net.welnetor.base64.EncoderImpl;
import net.welnetor.primitives.bytes.BoxingByteable;

import org.junit.Test;

/** The net.welnetor library: sequences, stack, queue and base64. */
public class WelnetorTest {

    private static Sequence<String> seq(final String... s) {
        return ArraySequenceImpl.getArraySequence().getSequence(s);
    }

    private static List<String> chars(final String s) {
        return s.isEmpty() ? List.of() : Arrays.asList(s.split(""));
    }

    /** Checks size, indexed reads, iteration both ways from every position, and the bounds. */
    private static void assertSequence(final String expected, final Sequence<String> s) {
        final List<String> e = chars(expected);
        assertEquals(e.size(), s.getSize());
        final List<String> got = new ArrayList<>();
        for (int i = 0; i < s.getSize(); i++) {
            got.add(s.get(i));
        }
        assertEquals(e, got);
        final List<String> forward = new ArrayList<>();
        s.forEach(forward::add);
        assertEquals(e, forward);
        for (int p = 0; p <= e.size(); p++) {
            final BidirectionalIterator<String> it = s.getIterator(p);
            assertEquals(p, it.getPosition());
            final List<String> rest = new ArrayList<>();
            while (it.hasNext()) {
                rest.add(it.next());
            }
            assertEquals(e.subList(p, e.size()), rest);
            final List<String> back = new ArrayList<>();
            while (it.hasPrevious()) {
                back.add(0, it.previous());
            }
            assertEquals(e, back);
        }
        for (int bad : new int[] {-1, e.size()}) {
            try {
                s.get(bad);
                fail("get(" + bad + ")");
            } catch (IndexOutOfBoundsException expectedException) {
                // the rule
            }
        }
        for (int bad : new int[] {-1, e.size() + 1}) {
            try {
                s.getIterator(bad);
                fail("getIterator(" + bad + ")");
            } catch (PositionOutOfBoundsException expectedException) {
                // the rule
            }
        }
    }

    @Test
    public void eachKindOfSequenceHoldsWhatItsInterfaceSays() {
        final Sequence<String> abcde = seq("a", "b", "c", "d", "e");
        assertSequence("abcde", abcde);
        assertSequence("", EmptySequenceImpl.getEmptySequence().getSequence(String.class));
        assertSequence("xyz", ListSequenceImpl.getListSequence().getSequence(List.of("x", "y", "z")));
        assertSequence("abcdexy", AppendSequenceImpl.getAppendSequence().getSequence(abcde, seq("x", "y")));
        assertSequence("abcde", AppendSequenceImpl.getAppendSequence().getSequence(seq(), abcde));
        assertSequence("abxycde", InsertSequenceImpl.getInsertSequence().getSequence(abcde, 2, seq("x", "y")));
        assertSequence("abcdexy", InsertSequenceImpl.getInsertSequence().getSequence(abcde, 5, seq("x", "y")));
        assertSequence("ae", DeleteSequenceImpl.getDeleteSequence().getSequence(abcde, 1, 4));
        assertSequence("abcde", DeleteSequenceImpl.getDeleteSequence().getSequence(abcde, 2, 2));
        assertSequence("axyde", OverwriteSequenceImpl.getOverwriteSequence().getSequence(abcde, 1, seq("x", "y")));
        assertSequence("abcxy", OverwriteSequenceImpl.getOverwriteSequence().getSequence(abcde, 3, seq("x", "y")));
        // past the end it grows
        assertSequence("abcdxyz", OverwriteSequenceImpl.getOverwriteSequence().getSequence(abcde, 4, seq("x", "y", "z")));
        assertSequence("ababab", RepeatSequenceImpl.getRepeatSequence().getSequence(seq("a", "b"), 3));
        assertSequence("", RepeatSequenceImpl.getRepeatSequence().getSequence(seq("a", "b"), 0));
        assertSequence("edcba", ReverseSequenceImpl.getReverseSequence().getSequence(abcde));
        assertSequence("bcd", SubSequenceImpl.getSubSequence().getSequence(abcde, 1, 4));
        assertSequence("", SubSequenceImpl.getSubSequence().getSequence(abcde, 5, 5));
    }

    @Test
    public void badPositionsAndCountsAreRefused() {
        final Sequence<String> abc = seq("a", "b", "c");
        final Runnable[] bad = {
            () -> InsertSequenceImpl.getInsertSequence().getSequence(abc, 4, abc),
            () -> InsertSequenceImpl.getInsertSequence().getSequence(abc, -1, abc),
            () -> DeleteSequenceImpl.getDeleteSequence().getSequence(abc, 2, 1),
            () -> DeleteSequenceImpl.getDeleteSequence().getSequence(abc, 0, 4),
            () -> OverwriteSequenceImpl.getOverwriteSequence().getSequence(abc, 4, seq("x", "y")),
            () -> SubSequenceImpl.getSubSequence().getSequence(abc, -1, 2),
            () -> SubSequenceImpl.getSubSequence().getSequence(abc, 2, 4),
        };
        for (int i = 0; i < bad.length; i++) {
            try {
                bad[i].run();
                fail("case " + i);
            } catch (PositionOutOfBoundsException expected) {
                // the rule
            }
        }
        try {
            RepeatSequenceImpl.getRepeatSequence().getSequence(abc, -1);
            fail("negative repeat");
        } catch (IllegalArgumentException expected) {
            // the rule
        }
    }

    @Test
    public void theMutableSequenceAddsSetsAndDeletesAndItsViewFollows() {
        final MutableSequence<String> m = EmptyMutableSequenceImpl.getEmptyMutableSequence().getMutableSequence();
        final Sequence<String> view = MutableSequenceSequenceImpl.getMutableSequenceSequence().getSequence(m);
        m.add("b", 0);
        m.add("d", 1);
        m.add("a", 0);
        m.add("c", 2);
        assertSequence("abcd", view);
        assertEquals("c", m.set("x", 2));
        assertEquals("b", m.delete(1));
        assertSequence("axd", view);
        try {
            m.add("z", 4);
            fail("add past the end");
        } catch (PositionOutOfBoundsException expected) {
            // the rule
        }
        try {
            m.delete(3);
            fail("delete past the end");
        } catch (IndexOutOfBoundsException expected) {
            // the rule
        }
    }

    @Test
    public void theStackIsLastInFirstOutAndTheQueueFirstInFirstOut() {
        final Stack<Integer> stack = EmptyStackImpl.getEmptyStack().getStack();
        final Queue<Integer> queue = EmptyQueueImpl.getEmptyQueue().getQueue();
        for (int i = 1; i <= 3; i++) {
            stack.push(i);
            queue.enqueue(i);
        }
        assertEquals(3, (int) stack.peek());
        assertEquals(1, (int) queue.peek());
        for (int i = 1; i <= 3; i++) {
            assertEquals(4 - i, (int) stack.pop());
            assertEquals(i, (int) queue.dequeue());
        }
        assertFalse(stack.isPopable() || stack.isPeekable() || queue.isDequeueable() || queue.isPeekable());
        final Runnable[] empty = {stack::pop, stack::peek, queue::dequeue, queue::peek};
        for (Runnable r : empty) {
            try {
                r.run();
                fail();
            } catch (IllegalStateException expected) {
                // the rule
            }
        }
    }

    private static Byte[] boxed(final byte[] bytes) {
        final Byte[] b = new Byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            b[i] = BoxingByteable.getByteable().get(bytes[i]);
        }
        return b;
    }

    private static byte[] unboxed(final Iterable<Byte> it) {
        final List<Byte> l = new ArrayList<>();
        it.forEach(l::add);
        final byte[] b = new byte[l.size()];
        for (int i = 0; i < b.length; i++) {
            b[i] = l.get(i);
        }
        return b;
    }

    private static byte[] encode(final byte[] in, final boolean wrap) {
        return unboxed(EncoderImpl.getEncoder().encode(ArraySequenceImpl.getArraySequence().getSequence(boxed(in)),
                BoxingByteable.getByteable(), wrap));
    }

    private static byte[] decode(final byte[] in) {
        return unboxed(DecoderImpl.getDecoder().decode(ArraySequenceImpl.getArraySequence().getSequence(boxed(in)),
                BoxingByteable.getByteable()));
    }

    @Test
    public void base64IsStandardAndDecodesBackToTheInput() {
        final byte[] all = new byte[60];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) (i * 37 - 100);
        }
        for (int n = 0; n <= 5; n++) {
            final byte[] in = Arrays.copyOf(all, n);
            final byte[] out = encode(in, false);
            assertEquals(java.util.Base64.getEncoder().encodeToString(in), new String(out, StandardCharsets.US_ASCII));
            assertEquals(Arrays.toString(in), Arrays.toString(decode(out)));
        }
        final byte[] wrapped = encode(all, true);
        assertEquals(java.util.Base64.getMimeEncoder().encodeToString(all),
                new String(wrapped, StandardCharsets.US_ASCII));
        assertEquals(Arrays.toString(all), Arrays.toString(decode(wrapped)));
        assertEquals("Man", new String(decode("TW*Fu".getBytes(StandardCharsets.US_ASCII)), StandardCharsets.US_ASCII));
    }
}
