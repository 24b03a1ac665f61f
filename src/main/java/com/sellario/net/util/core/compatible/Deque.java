/*
 * Declares a double-ended queue that extends Queue, so elements can be added, removed or inspected
 * at both head and tail.
 */
package com.sellario.net.util.core.compatible;

import java.util.Iterator;
import java.util.Queue;

public interface Deque<E> extends Queue<E> {
    void addFirst(E e);

    void addLast(E e);

    boolean offerFirst(E e);

    boolean offerLast(E e);

    E removeFirst();

    E removeLast();

    E pollFirst();

    E pollLast();

    E getFirst();

    E getLast();

    E peekFirst();

    E peekLast();

    boolean removeFirstOccurrence(Object o);

    boolean removeLastOccurrence(Object o);

    @Override
    boolean add(E e);

    @Override
    boolean offer(E e);

    @Override
    E remove();

    @Override
    E poll();

    @Override
    E element();

    @Override
    E peek();

    /**
     * push and pop let the deque be used as a stack.
     */
    void push(E e);

    E pop();

    @Override
    boolean remove(Object o);

    @Override
    boolean contains(Object o);
    @Override
    int size();

    @Override
    Iterator<E> iterator();

    /**
     * Iterates from tail to head, the reverse of iterator().
     */
    Iterator<E> descendingIterator();

}
