package net.welnetor.primitives.chars;

/**
 * {@code Charable} is an interface that can be expected to take a {@code char} and do
 * something/anything with it.
 */
public interface Charable
{

	/**
	 * The data given.
	 * 
	 * @param c is the {@code char} to be converted
	 * @return some object
	 */
	Character get(char c);

}
