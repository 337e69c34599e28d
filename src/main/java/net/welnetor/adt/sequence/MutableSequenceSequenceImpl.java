/*
 * Implements MutableSequenceSequence as one shared factory. getSequence wraps a mutable sequence
 * in a Sequence that offers only size, lookup and iteration, so holders of the result reach no
 * set, add or delete through that type. Every call is forwarded to the wrapped sequence after the
 * index or position is checked against its current size. Iterators come directly from the wrapped
 * sequence.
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
public final class MutableSequenceSequenceImpl
{
   private static final MutableSequenceSequence x = new MutableSequenceSequence()
   {
      public <E> Sequence<E> getSequence(final MutableSequence<E> sequence) throws NullPointerException
      {
         if (sequence == null)
         {
            throw new NullPointerException();
         }
         return new Sequence<E>()
         {
            public int getSize()
            {
               return sequence.getSize();
            }

            public E get(final int index) throws IndexOutOfBoundsException
            {
               // The check against the current size lets this wrapper report bad indices itself
               // rather than depending on the wrapped sequence.
               if (index < 0 || index >= getSize())
               {
                  throw new IndexOutOfBoundsException(index);
               }
               return sequence.get(index);
            }

            public BidirectionalIterator<E> iterator()
            {
               return getIterator(0);
            }

            public BidirectionalIterator<E> getIterator(final int position) throws PositionOutOfBoundsException
            {
               if (position < 0 || position > getSize())
               {
                  throw new PositionOutOfBoundsException(position);
               }
               // The wrapped sequence's iterator is returned as is, so its remove behaviour
               // applies unchanged.
               return sequence.getIterator(position);
            }
         };
      }
   };

   /**
    * Throwing here leaves the class usable only through getMutableSequenceSequence.
    */
   private MutableSequenceSequenceImpl() throws UnsupportedOperationException
   {
      throw new UnsupportedOperationException();
   }

   public static MutableSequenceSequence getMutableSequenceSequence()
   {
      return x;
   }
}
