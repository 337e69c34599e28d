package net.welnetor.primitives.shorts;

/**
 * {@code Shortable} is an interface that can be expected to take a {@code short} and do
 * something/anything with it.
 */
public interface Shortable
{

	/**
	 * The data given.
	 * 
	 * @param s is the {@code short} to be converted
	 * @return some object
	 */
	Short get(short s);

}
