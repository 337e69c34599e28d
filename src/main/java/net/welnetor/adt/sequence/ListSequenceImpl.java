/*
 * Implements ListSequence as one shared factory. getSequence returns a read-only view that
 * forwards size, lookup and iteration to the given list without copying it. Indices are checked
 * against the list's current size before each access, so a bad index raises the package's own
 * IndexOutOfBoundsException. Iterators wrap a ListIterator opened at the requested position, which
 * may run from 0 to the list's size.
 */
package net.welnetor.adt.sequence;

import java.util.List;
import java.util.ListIterator;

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
public final class ListSequenceImpl
{
   private static final ListSequence x = new ListSequence()
   {
      public <E> Sequence<E> getSequence(final List<E> list) throws NullPointerException
      {
         if (list == null)
         {
            throw new NullPointerException();
         }
         return new Sequence<E>()
         {
            public int getSize()
            {
               return list.size();
            }

            public E get(final int index) throws IndexOutOfBoundsException
            {
               if (index < 0 || index >= getSize())
               {
                  throw new IndexOutOfBoundsException(index);
               }
               // Reached only for a checked index, so the list's own bounds error never surfaces.
               return list.get(index);
            }

            public BidirectionalIterator<E> getIterator(final int position) throws PositionOutOfBoundsException
            {
               if (position < 0 || position > getSize())
               {
                  throw new PositionOutOfBoundsException(position);
               }
               return new BidirectionalIterator<E>()
               {
                  // Opened at the requested position, so its nextIndex equals that position until
                  // the iterator moves.
                  private final ListIterator<E> i = list.listIterator(position);

                  public boolean hasPrevious()
                  {
                     return i.hasPrevious();
                  }

                  public E previous() throws java.util.NoSuchElementException
                  {
                     // Tests before moving so that an exhausted iterator raises
                     // NoSuchElementException from this wrapper.
                     if (hasPrevious())
                     {
                        return i.previous();
                     }
                     throw new java.util.NoSuchElementException();
                  }

                  public boolean hasNext()
                  {
                     return i.hasNext();
                  }

                  public E next() throws java.util.NoSuchElementException
                  {
                     if (hasNext())
                     {
                        return i.next();
                     }
                     throw new java.util.NoSuchElementException();
                  }

                  // The view never alters the list through its iterators.
                  public void remove()
                  {
                     throw new UnsupportedOperationException();
                  }

                  public int getPosition()
                  {
                     // nextIndex is the index of the element next() would return, which is exactly
                     // the position between elements.
                     return i.nextIndex();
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

   private ListSequenceImpl() throws UnsupportedOperationException
   {
      throw new UnsupportedOperationException();
   }

   public static ListSequence getListSequence()
   {
      return x;
   }
}
