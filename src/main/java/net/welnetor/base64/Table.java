/*
 * Package-private map between 6-bit values and symbols, plus the pad.
 */
package net.welnetor.base64;

interface Table {

	public abstract byte getValue(byte b);

	public abstract byte getEncoding(byte b);

	public byte getPad();

}
