package net.welnetor.primitives.ints;

/**
 * {@code Intable} is an interface that can be expected to take a {@code int} and do
 * something/anything with it.
 */
public interface Intable
{

	/**
	 * The data given.
	 * 
	 * @param i is the {@code int} to be converted
	 * @return some object
	 */
	Integer get(int i);

}
