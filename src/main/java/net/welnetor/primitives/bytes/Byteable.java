package net.welnetor.primitives.bytes;

/**
 * {@code Byteable} is an interface that can be expected to take a {@code byte} and do
 * something/anything with it.
 */
public interface Byteable
{

	/**
	 * The data given.
	 * 
	 * @param b is the {@code byte} to be converted
	 * @return some object
	 */
	Byte get(byte b);

}
