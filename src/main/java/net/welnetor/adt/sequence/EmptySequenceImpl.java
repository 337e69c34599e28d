/*
 * Implements EmptySequence as one shared factory reached through getEmptySequence. Each
 * getSequence call checks the class argument and returns a new sequence of size zero. In that
 * sequence every index is out of bounds and position 0 is the only valid iterator position. Its
 * iterators report no element in either direction and always stay at position 0.
 */
package net.welnetor.adt.sequence;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;
import net.welnetor.adt.BidirectionalIterator;
import net.welnetor.adt.IndexOutOfBoundsException;
import net.welnetor.adt.PositionOutOfBoundsException;

@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@Version("%version%")
@SupportedRuntime("1.5")
@BuildNumber("%build.number%")
public final class EmptySequenceImpl
{
   private static final EmptySequence x = new EmptySequence()
   {

      public <E> Sequence<E> getSequence(final Class<E> c) throws NullPointerException
      {
         // The class argument is only checked for null and is not kept; the element type comes
         // from the type parameter.
         if (c == null)
         {
            throw new NullPointerException();
         }
         return new Sequence<E>()
         {

            public int getSize()
            {
               return 0;
            }

            // With size zero there is no valid index, so every call throws.
            public E get(final int index) throws IndexOutOfBoundsException
            {
               throw new IndexOutOfBoundsException(index);
            }

            public BidirectionalIterator<E> iterator() throws PositionOutOfBoundsException
            {
               return getIterator(0);
            }

            public BidirectionalIterator<E> getIterator(final int position) throws PositionOutOfBoundsException
            {
               // With no elements, position 0 is both the start and the end, so any other value is
               // rejected.
               if (position != 0)
               {
                  throw new PositionOutOfBoundsException(position);
               }

               return new BidirectionalIterator<E>()
               {

                  public boolean hasNext()
                  {
                     return false;
                  }

                  public E next() throws java.util.NoSuchElementException
                  {
                     throw new java.util.NoSuchElementException();
                  }

                  public void remove()
                  {
                     throw new UnsupportedOperationException();
                  }

                  public boolean hasPrevious()
                  {
                     return false;
                  }

                  public E previous() throws java.util.NoSuchElementException
                  {
                     throw new java.util.NoSuchElementException();
                  }

                  public int getPosition()
                  {
                     return 0;
                  }
               };
            }
         };
      }
   };

   /**
    * Throwing here leaves the class usable only through getEmptySequence.
    */
   private EmptySequenceImpl() throws UnsupportedOperationException
   {
      throw new UnsupportedOperationException();
   }

   public static EmptySequence getEmptySequence()
   {
      return x;
   }
}
