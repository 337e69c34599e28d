package net.welnetor.primitives.floats;

/**
 * {@code Floatable} is an interface that can be expected to take a {@code float} and do
 * something/anything with it.
 */
public interface Floatable
{

	/**
	 * The data given.
	 * 
	 * @param f is the {@code float} to be converted
	 * @return some object
	 */
	Float get(float f);

}
