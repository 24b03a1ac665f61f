package com.sellario.net.util.core.compatible;

import java.util.Iterator;
import java.util.Queue;

public interface Deque<E> extends Queue<E> {
    void addFirst(E paramE);

    void addLast(E paramE);

    boolean offerFirst(E paramE);

    boolean offerLast(E paramE);

    E removeFirst();

    E removeLast();

    E pollFirst();

    E pollLast();

    E getFirst();

    E getLast();

    E peekFirst();

    E peekLast();

    boolean removeFirstOccurrence(Object paramObject);

    boolean removeLastOccurrence(Object paramObject);

    @Override
    boolean add(E paramE);

    @Override
    boolean offer(E paramE);

    @Override
    E remove();

    @Override
    E poll();

    @Override
    E element();

    @Override
    E peek();

    void push(E paramE);

    E pop();

    @Override
    boolean remove(Object paramObject);

    @Override
    boolean contains(Object o);
    @Override
    int size();

    @Override
    Iterator<E> iterator();

    Iterator<E> descendingIterator();

}
