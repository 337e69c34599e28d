/*
 * Provides one shared factory whose getMutableSequence call builds a new, initially empty, doubly
 * linked mutable sequence each time. Each sequence keeps its own first, last and size fields. get,
 * set, add and delete first check the index or position, then walk node links from whichever end
 * is nearer: from first when the target is at most half the size, otherwise from last. Iterators
 * start at a node found the same way and move along the next and previous links, with a null node
 * standing for the end position. The class cannot be instantiated, so callers reach the factory
 * through getEmptyMutableSequence.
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
public final class EmptyMutableSequenceImpl
{
   /**
    * A link in the doubly linked chain. add and delete keep the first node's previous and the last
    * node's next at null, and the iterator relies on those nulls to detect both ends.
    */
   private interface Node<E>
   {
      public E getElement();

      public void setElement(final E e);

      public Node<E> getNext();

      public void setNext(final Node<E> n);

      public Node<E> getPrevious();

      public void setPrevious(final Node<E> n);
   }
   /**
    * The factory holds no state, and every getMutableSequence call creates an independent list, so
    * sequences obtained from it share no nodes or counts.
    */
   private static final EmptyMutableSequence x = new EmptyMutableSequence()
   {
      public <E> MutableSequence<E> getMutableSequence()
      {
         return new MutableSequence<E>()
         {
            // first and last are both null exactly when size is zero; delete clears both when it
            // removes the sole element.
            private Node<E> first;

            private Node<E> last;

            // Counts the linked nodes: add increments it and delete decrements it. The nearer-end
            // choice in every lookup depends on it matching the chain.
            private int size;

            public int getSize()
            {
               return size;
            }

            public E get(final int index) throws IndexOutOfBoundsException
            {
               // Valid indices run from 0 to size - 1, so an empty sequence rejects every index.
               if (index < 0 || index >= getSize())
               {
                  throw new IndexOutOfBoundsException(index);
               }
               // Picks the nearer end. For example, with size 5, index 2 satisfies 2 <= 5/2 = 2
               // and walks forward two steps from first, while index 3 walks back 5 - 3 - 1 = 1
               // step from last.
               if (index <= getSize() / 2)
               {
                  Node<E> n = first;
                  for (int i = 0; i < index; i++)
                  {
                     n = n.getNext();
                  }
                  return n.getElement();
               }
               else
               {
                  Node<E> n = last;
                  for (int i = 0; i < getSize() - index - 1; i++)
                  {
                     n = n.getPrevious();
                  }
                  return n.getElement();
               }
            }

            public BidirectionalIterator<E> iterator()
            {
               return getIterator(0);
            }

            // Positions lie between elements and run from 0 to size inclusive; position size is
            // the end, after the last element.
            public BidirectionalIterator<E> getIterator(final int position) throws PositionOutOfBoundsException
            {
               if (position < 0 || position > getSize())
               {
                  throw new PositionOutOfBoundsException(position);
               }
               return new BidirectionalIterator<E>()
               {
                  // The node that next() would return; null means the iterator sits at the end.
                  private Node<E> n;

                  // Mirrors the position: next() increments it and previous() decrements it, so
                  // getPosition needs no walking.
                  private int p = position;
                  {
                     // Instance initializer that finds the starting node with the same nearer-end
                     // walk used by get. When position equals size, n stays null.
                     if (position != getSize())
                     {
                        if (position <= getSize() / 2)
                        {
                           n = first;
                           for (int i = 0; i < position; i++)
                           {
                              n = n.getNext();
                           }
                        }
                        else
                        {
                           n = last;
                           for (int i = 0; i < getSize() - position - 1; i++)
                           {
                              n = n.getPrevious();
                           }
                        }
                     }
                  }

                  public boolean hasPrevious()
                  {
                     if (getSize() > 0)
                     {
                        // True when the iterator is at the end of a non-empty sequence (n null) or
                        // when the current node has a predecessor. At position 0, n is first,
                        // whose previous is null, so the result is false.
                        return getSize() > 0 && (n == null || n.getPrevious() != null);
                     }
                     return false;
                  }

                  public E previous() throws java.util.NoSuchElementException
                  {
                     if (!hasPrevious())
                     {
                        throw new java.util.NoSuchElementException();
                     }
                     E e;
                     // From the end position, stepping back lands on last, which also becomes the
                     // node that a following next() returns.
                     if (n == null)
                     {
                        e = last.getElement();
                        n = last;
                     }
                     else
                     {
                        // Moves onto the predecessor and returns its element, so n is again the
                        // node that next() would yield.
                        n = n.getPrevious();
                        e = n.getElement();
                     }
                     p--;
                     return e;
                  }

                  // Iterators never modify the list; structural changes go only through add and
                  // delete.
                  public void remove() throws UnsupportedOperationException
                  {
                     throw new UnsupportedOperationException();
                  }

                  public boolean hasNext()
                  {
                     return n != null;
                  }

                  public E next() throws java.util.NoSuchElementException
                  {
                     if (!hasNext())
                     {
                        throw new java.util.NoSuchElementException();
                     }
                     final E e = n.getElement();
                     n = n.getNext();
                     p++;
                     return e;
                  }

                  public int getPosition()
                  {
                     return p;
                  }
               };
            }

            // Replaces the element in place and returns the element it held, locating the node as
            // get does.
            public E set(final E e, final int index) throws IndexOutOfBoundsException
            {
               if (index < 0 || index >= getSize())
               {
                  throw new IndexOutOfBoundsException(index);
               }
               if (index <= getSize() / 2)
               {
                  Node<E> n = first;
                  for (int i = 0; i < index; i++)
                  {
                     n = n.getNext();
                  }
                  final E element = n.getElement();
                  n.setElement(e);
                  return element;
               }
               else
               {
                  Node<E> n = last;
                  for (int i = 0; i < getSize() - index - 1; i++)
                  {
                     n = n.getPrevious();
                  }
                  final E element = n.getElement();
                  n.setElement(e);
                  return element;
               }
            }

            // Inserts so that the new element ends up at index position, shifting the elements
            // from position onward up by one.
            public void add(final E e, final int position) throws PositionOutOfBoundsException
            {
               if (position < 0 || position > getSize())
               {
                  throw new PositionOutOfBoundsException(position);
               }
               final Node<E> add = new Node<E>()
               {
                  private Node<E> next;

                  private E element;

                  private Node<E> previous;

                  public E getElement()
                  {
                     return element;
                  }

                  public Node<E> getNext()
                  {
                     return next;
                  }

                  public Node<E> getPrevious()
                  {
                     return previous;
                  }

                  public void setElement(final E element)
                  {
                     this.element = element;
                  }

                  public void setNext(final Node<E> next)
                  {
                     this.next = next;
                  }

                  public void setPrevious(final Node<E> previous)
                  {
                     this.previous = previous;
                  }
               };
               // Prepends the node. An empty sequence always takes this branch, because position 0
               // equals size 0, which is why last is set here too.
               if (position == 0)
               {
                  add.setElement(e);
                  if (first != null)
                  {
                     add.setNext(first);
                     first.setPrevious(add);
                  }
                  first = add;
                  if (last == null)
                  {
                     last = add;
                  }
                  size++;
               }
               else if (position == getSize())
               {
                  // Appends after last. last is non-null here, because the empty case was already
                  // handled by the position-0 branch.
                  add.setElement(e);
                  if (last != null)
                  {
                     add.setPrevious(last);
                     last.setNext(add);
                  }
                  last = add;
                  size++;
               }
               else if (position <= getSize() / 2)
               {
                  // Walks to the node currently at position and links the new node before it.
                  // position is above 0 here, so n always has a predecessor. For example, with
                  // size 6 and position 2, two steps reach index 2.
                  Node<E> n = first;
                  for (int i = 0; i < position; i++)
                  {
                     n = n.getNext();
                  }
                  add.setElement(e);
                  add.setNext(n);
                  add.setPrevious(n.getPrevious());
                  n.getPrevious().setNext(add);
                  n.setPrevious(add);
                  size++;
               }
               else
               {
                  // Walks back size - position - 1 steps to the node at position. With size 6 and
                  // position 4 that is one step from last, which reaches index 4. The new node is
                  // spliced in before it.
                  Node<E> n = last;
                  for (int i = 0; i < getSize() - position - 1; i++)
                  {
                     n = n.getPrevious();
                  }
                  add.setElement(e);
                  add.setNext(n);
                  add.setPrevious(n.getPrevious());
                  n.getPrevious().setNext(add);
                  n.setPrevious(add);
                  size++;
               }
            }

            // Unlinks the node at index and returns its element. The special cases below ensure
            // the neighbours touched are never null.
            public E delete(final int index) throws IndexOutOfBoundsException
            {
               if (index < 0 || index >= getSize())
               {
                  throw new IndexOutOfBoundsException(index);
               }
               // Removing the sole element empties the sequence, so both ends must become null
               // together.
               if (getSize() == 1)
               {
                  final Node<E> n = first;
                  first = null;
                  last = null;
                  size--;
                  return n.getElement();
               }
               // Removing the head. Since size is at least 2 here, next exists and becomes the new
               // first with no predecessor.
               if (index == 0)
               {
                  final E e = first.getElement();
                  final Node<E> next = first.getNext();
                  next.setPrevious(null);
                  first = next;
                  size--;
                  return e;
               }
               // Removing the tail. The previous node exists and becomes the new last.
               if (index == getSize() - 1)
               {
                  final E e = last.getElement();
                  final Node<E> previous = last.getPrevious();
                  previous.setNext(null);
                  last = previous;
                  size--;
                  return e;
               }
               // An interior node has non-null neighbours on both sides, so linking them to each
               // other splices the node out.
               if (index <= getSize() / 2)
               {
                  Node<E> n = first;
                  for (int i = 0; i < index; i++)
                  {
                     n = n.getNext();
                  }
                  final E e = n.getElement();
                  final Node<E> next = n.getNext();
                  final Node<E> previous = n.getPrevious();
                  previous.setNext(next);
                  next.setPrevious(previous);
                  size--;
                  return e;
               }
               else
               {
                  Node<E> n = last;
                  for (int i = 0; i < getSize() - index - 1; i++)
                  {
                     n = n.getPrevious();
                  }
                  final E e = n.getElement();
                  final Node<E> next = n.getNext();
                  final Node<E> previous = n.getPrevious();
                  previous.setNext(next);
                  next.setPrevious(previous);
                  size--;
                  return e;
               }
            }
         };
      }
   };

   /**
    * Throwing here leaves the class usable only as the holder of the static factory.
    */
   private EmptyMutableSequenceImpl() throws UnsupportedOperationException
   {
      throw new UnsupportedOperationException();
   }

   /**
    * Returns the same shared factory on every call.
    */
   public static EmptyMutableSequence getEmptyMutableSequence()
   {
      return x;
   }
}
