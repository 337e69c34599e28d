/*
 * Supplies one shared base64 encoder that buffers two input bytes; each third byte completes a
 * group, which becomes four table symbols appended to the result, with optional CR LF breaks. Any
 * one or two bytes left after the loop are encoded with zero-filled low bits and padded out to
 * four symbols.
 */
package net.welnetor.base64;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;
import net.welnetor.adt.sequence.EmptyMutableSequenceImpl;
import net.welnetor.adt.sequence.MutableSequence;
import net.welnetor.primitives.bytes.Byteable;

@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class EncoderImpl {

	private EncoderImpl() throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public static Encoder getEncoder() {
		return x;
	}

	private static final Encoder x = new Encoder() {

		public net.welnetor.adt.Iterable<Byte> encode(net.welnetor.adt.Iterable<Byte> iterable, Byteable byteable, boolean wordWrap76) throws NullPointerException {
			if (iterable != null && byteable != null) {
				// Holds the first two bytes of the current group; the third is read straight from
				// the loop variable.
				byte[] buffer = new byte[2];
				Table table = TableImpl.getTable();
				MutableSequence<Byte> result = EmptyMutableSequenceImpl.getEmptyMutableSequence().getMutableSequence();
				int counter = 0;
				for (Byte symbol : iterable) {
					int state = (counter % 3);
					if (state == 0) {
						buffer[0] = symbol;
					} else if (state == 1) {
						buffer[1] = symbol;
					} else {
						// Masking with 0xff before each unsigned shift stops sign extension: for
						// byte -1, (-1 & 0xff) >>> 2 is 63, whereas -1 >>> 2 keeps high bits and
						// the byte cast gives -1. E.g. 77, 97, 110 become 19, 22 (16|6), 5 (4|1)
						// and 46.
						result.add(byteable.get(table.getEncoding((byte) ((buffer[0] & 0xff) >>> 2))), result.getSize());
						result.add(byteable.get(table.getEncoding((byte) (((buffer[0] << 4) & 63) | ((buffer[1] & 0xff) >>> 4)))), result.getSize());
						result.add(byteable.get(table.getEncoding((byte) (((buffer[1] << 2) & 63) | ((symbol.byteValue() & 0xff) >>> 6)))), result.getSize());
						result.add(byteable.get(table.getEncoding((byte) (symbol.byteValue() & 63))), result.getSize());
						// CRLF after every 57 input bytes, i.e. every 76 output characters
						if (wordWrap76 && ((counter + 1) % 57 == 0)) {
							result.add(byteable.get((byte) 13), result.getSize());
							result.add(byteable.get((byte) 10), result.getSize());
						}
					}
					counter++;
				}
				// If wrapping is on and the input length is a multiple of 57, the output ends with
				// CR LF. An empty input gives an empty result. E.g. a leftover 77, 97 yields 19,
				// 22, 4 and one pad.
				int state = (counter % 3);
				if (state == 1) {
					result.add(byteable.get(table.getEncoding((byte) ((buffer[0] & 0xff) >>> 2))), result.getSize());
					result.add(byteable.get(table.getEncoding((byte) ((buffer[0] << 4) & 63))), result.getSize());
					result.add(byteable.get(table.getPad()), result.getSize());
					result.add(byteable.get(table.getPad()), result.getSize());
				} else if (state == 2) {
					result.add(byteable.get(table.getEncoding((byte) ((buffer[0] & 0xff) >>> 2))), result.getSize());
					result.add(byteable.get(table.getEncoding((byte) (((buffer[0] << 4) & 63) | ((buffer[1] & 0xff) >>> 4)))), result.getSize());
					result.add(byteable.get(table.getEncoding((byte) ((buffer[1] << 2) & 63))), result.getSize());
					result.add(byteable.get(table.getPad()), result.getSize());
				}

				return result;
			} else {
				throw new NullPointerException();
			}
		}

	};

}
