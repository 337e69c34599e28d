package net.welnetor.primitives.doubles;

/**
 * {@code Doubleable} is an interface that can be expected to take a {@code double} and do
 * something/anything with it.
 */
public interface Doubleable
{

	/**
	 * The data given.
	 * 
	 * @param d is the {@code double} to be converted
	 * @return some object
	 */
	Double get(double d);

}
