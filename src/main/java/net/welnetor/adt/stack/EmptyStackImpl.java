/*
 * Provides one shared factory whose getStack builds a new, independent stack on each call. Each
 * stack keeps its elements in a singly linked chain whose head is the last one pushed, and pop and
 * peek throw IllegalStateException when the chain is empty.
 */
package net.welnetor.adt.stack;

import net.welnetor.AuthorEmail;
import net.welnetor.AuthorName;
import net.welnetor.BuildNumber;
import net.welnetor.BuildTime;
import net.welnetor.BuildTimeZone;
import net.welnetor.SupportedRuntime;
import net.welnetor.Version;

@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public final class EmptyStackImpl {

	/**
	 * Throwing here means no instance can be made, even through this private constructor.
	 */
	private EmptyStackImpl() throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	private static interface Node<E> {

		public E getElement();

		public void setElement(E element);

		public Node<E> getNext();

		public void setNext(Node<E> next);

	}

	public static EmptyStack getEmptyStack() {
		return x;
	}

	private static final EmptyStack x = new EmptyStack() {

		public <E> Stack<E> getStack() {
			return new Stack<E>() {

				// Null means empty; isPopable and isPeekable test only this, so a pushed null
				// element still counts as present.
				private Node<E> head;

				public void push(E element) {
					Node<E> node = new Node<E>() {

						private E element;

						private Node<E> next;

						public E getElement() {
							return this.element;
						}

						public void setElement(E element) {
							this.element = element;
						}

						public Node<E> getNext() {
							return this.next;
						}

						public void setNext(Node<E> next) {
							this.next = next;
						}

					};
					// Linking to the old head before replacing it keeps the rest of the stack
					// reachable; e.g. after push(1) then push(2) the chain runs 2 then 1.
					node.setElement(element);
					node.setNext(this.head);
					this.head = node;
				}

				public boolean isPopable() {
					return this.head != null;
				}

				public E pop() throws IllegalStateException {
					if (this.isPopable()) {
						E element = this.head.getElement();
						this.head = this.head.getNext();
						return element;
					} else {
						throw new IllegalStateException();
					}
				}

				public boolean isPeekable() {
					return this.head != null;
				}

				public E peek() {
					if (this.isPeekable()) {
						return this.head.getElement();
					} else {
						throw new IllegalStateException();
					}
				}
			};
		}

	};

}
