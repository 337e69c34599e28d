package net.welnetor.primitives.longs;

/**
 * {@code Longable} is an interface that can be expected to take a {@code long} and do
 * something/anything with it.
 */
public interface Longable
{

	/**
	 * The data given.
	 * 
	 * @param l is the {@code long} to be converted
	 * @return some object
	 */
	Long get(long l);

}
