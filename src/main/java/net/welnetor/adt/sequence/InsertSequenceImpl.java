/*
 * Implements InsertSequence as one shared, stateless factory. getSequence validates its arguments
 * and returns one input unchanged when the other is empty. Otherwise it builds a view that reads
 * both sources on demand instead of copying elements. get maps each index into the part of
 * sequence before position, the inserted part, or the part of sequence after it. Iterators pair
 * one iterator over each source and report the sum of their positions.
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
public final class InsertSequenceImpl
{
   private static final InsertSequence x = new InsertSequence()
   {
      public <E> Sequence<E> getSequence(final Sequence<E> sequence, final int position,
               final Sequence<E> insert) throws NullPointerException, PositionOutOfBoundsException
      {
         if (sequence == null || insert == null)
         {
            throw new NullPointerException();
         }
         if (position < 0 || position > sequence.getSize())
         {
            throw new PositionOutOfBoundsException(position);
         }
         // An empty insert changes nothing, so the original sequence object itself is returned.
         if (insert.getSize() == 0)
         {
            return sequence;
         }
         // An empty sequence accepts only position 0, so the result is simply insert.
         if (sequence.getSize() == 0)
         {
            return insert;
         }
         return new Sequence<E>()
         {
            public int getSize()
            {
               return sequence.getSize() + insert.getSize();
            }

            public E get(final int index) throws IndexOutOfBoundsException
            {
               if (index < 0 || index >= getSize())
               {
                  throw new IndexOutOfBoundsException(index);
               }
               // With sequence size 5, insert size 3 and position 2, index 1 reads sequence[1],
               // index 3 reads insert[3 - 2 = 1], and index 6 reads sequence[6 - 3 = 3].
               if (index < position)
               {
                  return sequence.get(index);
               }
               else if (index < position + insert.getSize())
               {
                  return insert.get(index - position);
               }
               else
               {
                  return sequence.get(index - insert.getSize());
               }
            }

            public BidirectionalIterator<E> getIterator(final int p) throws PositionOutOfBoundsException
            {
               if (p < 0 || p > getSize())
               {
                  throw new PositionOutOfBoundsException(p);
               }
               return new BidirectionalIterator<E>()
               {
                  private final BidirectionalIterator<E> sequenceIterator;

                  private final BidirectionalIterator<E> insertIterator;
                  {
                     // Splits p between the two source iterators so that their positions add up to
                     // p. With the sizes above, p = 1 gives 1 and 0, p = 4 gives 2 and 2, and p =
                     // 7 gives 4 and 3 (insert exhausted).
                     if (p <= position)
                     {
                        sequenceIterator = sequence.getIterator(p);
                        insertIterator = insert.getIterator(0);
                     }
                     else if (p <= position + insert.getSize())
                     {
                        sequenceIterator = sequence.getIterator(position);
                        insertIterator = insert.getIterator(p - position);
                     }
                     else
                     {
                        sequenceIterator = sequence.getIterator(p - insert.getSize());
                        insertIterator = insert.getIterator(insert.getSize());
                     }
                  }

                  public boolean hasNext()
                  {
                     return sequenceIterator.hasNext() || insertIterator.hasNext();
                  }

                  public E next() throws java.util.NoSuchElementException
                  {
                     // Elements come from insert once the sequence iterator has reached position
                     // and insert still has elements left; otherwise they come from sequence.
                     if (sequenceIterator.getPosition() >= position && insertIterator.hasNext())
                     {
                        return insertIterator.next();
                     }
                     if (sequenceIterator.hasNext())
                     {
                        return sequenceIterator.next();
                     }
                     throw new java.util.NoSuchElementException();
                  }

                  public void remove()
                  {
                     throw new UnsupportedOperationException();
                  }

                  public boolean hasPrevious()
                  {
                     return sequenceIterator.hasPrevious() || insertIterator.hasPrevious();
                  }

                  public E previous() throws java.util.NoSuchElementException
                  {
                     // The reverse of next: moving backwards at or before position, insert's
                     // earlier elements are consumed before sequence's.
                     if (sequenceIterator.getPosition() <= position && insertIterator.hasPrevious())
                     {
                        return insertIterator.previous();
                     }
                     if (sequenceIterator.hasPrevious())
                     {
                        return sequenceIterator.previous();
                     }
                     throw new java.util.NoSuchElementException();
                  }
                  
                  public int getPosition()
                  {
                     // Each source iterator counts only its own elements, so their sum is the
                     // position within the combined view.
                     return sequenceIterator.getPosition() + insertIterator.getPosition();
                  }
               };
            }

            public BidirectionalIterator<E> iterator()
            {
               return getIterator(0);
            }
         };
      }
   };

   private InsertSequenceImpl() throws UnsupportedOperationException
   {
      throw new UnsupportedOperationException();
   }

   public static InsertSequence getInsertSequence()
   {
      return x;
   }
}
