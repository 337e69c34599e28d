/*
 * Supplies one shared base64 decoder. It maps each input symbol through the table to a 6-bit value
 * and buffers three of them; the fourth packs all four into three bytes appended to the result. A
 * pad symbol ends decoding after flushing any partial group.
 */
package net.welnetor.base64;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;
import net.welnetor.adt.Iterator;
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
public final class DecoderImpl {

	private DecoderImpl() throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public static Decoder getDecoder() {
		return x;
	}

	private static final Decoder x = new Decoder() {
		public net.welnetor.adt.Iterable<Byte> decode(net.welnetor.adt.Iterable<Byte> iterable, Byteable byteable) throws NullPointerException {
			if (iterable != null && byteable != null) {
				// Holds the first three 6-bit values of the current group; the fourth is passed
				// straight to the helper.
				byte[] buffer = new byte[3];
				Table table = TableImpl.getTable();
				MutableSequence<Byte> result = EmptyMutableSequenceImpl.getEmptyMutableSequence().getMutableSequence();
				int counter = 0;
				Iterator<Byte> iterator = iterable.iterator();
				boolean breakOut = false;
				while (iterator.hasNext() && !breakOut) {
					Byte symbol = iterator.next();
					// counter advances only on alphabet symbols, so skipped bytes do not shift the
					// group position.
					int state = (counter % 4);
					if (symbol.byteValue() == table.getPad()) {
						// padding ends the input; flush the partial group
						if (state == 2) {
							// After two data symbols, a pad yields one byte only if another symbol
							// follows, and that symbol is consumed without being checked; a pad in
							// position 0 or 1 is ignored.
							if (iterator.hasNext()) {
								iterator.next();
								decode(result, byteable, buffer[0], buffer[1], (byte) -1, (byte) -1);
							}
							breakOut = true;
						} else if (state == 3) {
							decode(result, byteable, buffer[0], buffer[1], buffer[2], (byte) -1);
							breakOut = true;
						}
					} else {
						byte d = table.getValue(symbol);
						// symbols outside the alphabet are skipped
						if (d >= 0) {
							if (state == 0) {
								buffer[0] = d;
							} else if (state == 1) {
								buffer[1] = d;
							} else if (state == 2) {
								buffer[2] = d;
							} else {
								decode(result, byteable, buffer[0], buffer[1], buffer[2], d);
							}
							counter++;
						}
					}
				}
				return result;
			} else {
				throw new NullPointerException();
			}
		}

		private void decode(MutableSequence<Byte> result, Byteable byteable, byte v0, byte v1, byte v2, byte v3) {
			// -1 marks a missing value, since stored values are never negative; e.g. 19, 22, 5, 46
			// give 77 (76|1), 97 (352|1 = 353 cut to a byte) and 110 (320|46 = 366 cut to a byte).
			if (v2 == -1) {
				result.add(byteable.get((byte) ((v0 << 2) | (v1 >>> 4))), result.getSize());
			} else if (v3 == -1) {
				result.add(byteable.get((byte) ((v0 << 2) | (v1 >>> 4))), result.getSize());
				result.add(byteable.get((byte) ((v1 << 4) | (v2 >>> 2))), result.getSize());
			} else {
				result.add(byteable.get((byte) ((v0 << 2) | (v1 >>> 4))), result.getSize());
				result.add(byteable.get((byte) ((v1 << 4) | (v2 >>> 2))), result.getSize());
				result.add(byteable.get((byte) ((v2 << 6) | (v3))), result.getSize());
			}
		}

	};

}
