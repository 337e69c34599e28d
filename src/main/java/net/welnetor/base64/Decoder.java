/*
 * Declares base64 decoding from a sequence of symbol bytes to a sequence of data bytes, with each
 * output value passed through a Byteable.
 */
package net.welnetor.base64;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;
import net.welnetor.primitives.bytes.Byteable;

@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public interface Decoder {

	/**
	 * The implementation throws NullPointerException when either argument is null.
	 */
	public net.welnetor.adt.Iterable<Byte> decode(net.welnetor.adt.Iterable<Byte> iterable, Byteable byteable) throws NullPointerException;

}
