package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Priority queue that holds back items whose dependencies are not done yet.
 * Such items wait in a separate list until {@link #promoteReady()} moves them back.
 */
public final class DependencyQueue<E extends Dependent & Dependable & Prioritized>
        extends PriorityBlockingQueue {

    /**
     * Items taken from the queue before their dependencies were done
     */
    final Queue<E> waiting = new LinkedList<E>();

    /**
     * Guards the waiting list and any step that reads both it and the superclass heap, so counts,
     * searches and drains see one consistent state.
     */
    private final ReentrantLock lock = new ReentrantLock();

    @Override
    public final Object peek() {
        // Only a ready head is returned. Heads that are not ready are removed from the heap and
        // parked in the waiting list, so peek can change the queue.
        return peekReady();
    }

    @Override
    public final Object poll() {
        return pollReady();
    }

    @Override
    public final Object poll(long timeout, TimeUnit unit) throws InterruptedException {
        // The timeout applies to each underlying poll, so every item that gets deferred starts the
        // wait again.
        return takeNext(Actions.POLL_TIMEOUT, timeout, unit);
    }

    @Override
    public final Object take() throws InterruptedException {
        // Blocks until a ready item arrives. Items that are not ready are moved aside and the wait
        // resumes.
        return takeNext(Actions.TAKE, null, null);
    }

    private E peekReady() {
        E result = null;
        try {
            result = takeNext(Actions.PEEK, null, null);
        } catch (InterruptedException e) {
            // never thrown
        }
        return result;
    }

    private E pollReady() {
        E result = null;
        try {
            result = takeNext(Actions.POLL, null, null);
        } catch (InterruptedException e) {
            // never thrown
        }
        return result;
    }

    @Override
    public final int size() {
        try {
            lock.lock();
            // Counts both ready items in the heap and parked items that are waiting on
            // dependencies.
            return waiting.size() + super.size();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final Object[] toArray(Object[] array) {
        try {
            lock.lock();
            // The result holds heap items first, then waiting items.
            // Each part is copied into a new array of the caller's type, so neither overwrites the
            // other.
            final Object[] all = super.toArray(Arrays.copyOf(array, 0));
            final Object[] waiting  = this.waiting.toArray(Arrays.copyOf(array, 0));
            return concat(all, waiting);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final Object[] toArray() {
        try {
            lock.lock();
            final Object[] all = super.toArray();
            final Object[] waiting  = this.waiting.toArray();
            return concat(all, waiting);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final int drainTo(Collection collection) {
        try {
            lock.lock();
            int count = super.drainTo(collection);
            // Adds the waiting count before draining, so every parked item is included in the
            // total.
            count += waiting.size();
            while (! waiting.isEmpty()) {
                collection.add(waiting.poll());
            }
            return count;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final int drainTo(Collection collection, int maxElements) {
        try {
            lock.lock();

            int count = 0;
            // The heap is drained first, and waiting items only fill the room left. Example:
            // maxElements 5, 3 queued and 4 waiting gives 3 + 2 = 5.
            count += super.drainTo(collection, maxElements);

            // Since drain can be called with maxSize < size
            // drain with maximum <maxSize>
            while (! waiting.isEmpty() && count < maxElements) {
                collection.add(waiting.poll());
                count++;
            }

            return count;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean contains(Object o) {
        try {
            lock.lock();
            return super.contains(o) || waiting.contains(o);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void clear() {
        try {
            lock.lock();
            waiting.clear();
            super.clear();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean remove(Object o) {
        try {
            lock.lock();
            // Short-circuits, so only the first copy found is removed, heap first.
            return super.remove(o) || waiting.remove(o);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        try {
            lock.lock();
            // Uses the non-short-circuit | so the waiting list is processed even when the heap
            // already changed.
            return super.removeAll(collection) | waiting.removeAll(collection);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Defer an Item for future execution by appending it to
     * the end of the waiting list
     *
     * @param method <code>Actions</code>. Used to determine if object should be removed from queue.
     * @param object item to defer
     * @return true if the waiting list changed as a result of the call
     */
    private boolean defer(int method, final E object) {
        try {
            lock.lock();
            if (method == Actions.PEEK) {
                // PEEK leaves the item in the heap, so it is removed here before parking. The
                // other actions have already removed it.
                super.remove(object);
            }
            // Checked again under the lock: a dependency that finished since takeNext looked has
            // already run promoteReady, so the item goes straight back to the heap.
            return object.isReady() ? super.offer(object) : this.waiting.offer(object);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Get next ready Item from queue based on type, deferring items that are not ready
     *
     * @param method one of <code>Actions</code>
     * @param timeout only used for <code>Actions.POLL_TIMEOUT</code>
     * @param unit unit of the timeout
     * @return the next ready item, or null if there is none
     * @throws InterruptedException if interrupted while waiting
     */
    private E takeNext(int method, Long timeout, TimeUnit unit) throws InterruptedException {
        // Repeats until a ready item or null is found. Each item that is not ready leaves the
        // heap, so PEEK and POLL end once the heap is empty.
        for (;;) {
            E obj = null;
            switch (method) {
                case Actions.PEEK:
                    obj = (E) super.peek();
                    break;
                case Actions.POLL:
                    obj = (E) super.poll();
                    break;
                case Actions.TAKE:
                    obj = (E) super.take();
                    break;
                case Actions.POLL_TIMEOUT:
                    obj = (E) super.poll(timeout, unit);
                    break;
            }
            // Null comes only from PEEK, POLL or a timed poll on an empty heap or an expired
            // timeout. Take never yields null.
            if (obj == null) {
                return obj;
            }
            if (obj.isReady()) {
                return obj;
            } else {
                defer(method, obj);
            }
        }
    }

    /**
     * Find all ready Items in the waiting list
     * and put them back into the queue
     *
     */
    public final void promoteReady() {
        try {
            lock.lock();
            final Iterator<E> iterator = waiting.iterator();
            while (iterator.hasNext()) {
                final E promise = iterator.next();
                if (! promise.isReady()) {
                    continue;
                }
                // Put back into the heap so the next take sees it in priority order. It is removed
                // from the waiting list right after, so it moves rather than being copied.
                super.offer(promise);
                iterator.remove();
            }
        } finally {
            lock.unlock();
        }
    }

    /**************************************************
     **                 Internal					  **
     *************************************************/

    final class Actions {
        /**
         * Action codes passed to takeNext and defer to pick the underlying call.
         */
        public final static int
                TAKE = 0,
                PEEK = 1,
                POLL = 2,
                POLL_TIMEOUT = 3;
    }

    /**
     * Concat two generic array together, creating a copy of both
     *
     * @param first elements placed first
     * @param last elements placed after <code>first</code>
     * @return a new array holding both
     */
    private static <T> T[] concat(T[] first, T[] last) {

        int flength = first.length;
        int llength = last.length;

        // Uses the component type of first, so toArray(T[]) keeps the caller's element type.
        // Example: lengths 3 and 2 give a length-5 array with last at indexes 3 and 4.
        Object[] concat =
                (Object[]) Array.newInstance(first.getClass().getComponentType(), flength + llength);

        System.arraycopy(first, 0, concat, 0, flength);
        System.arraycopy(last, 0, concat, flength, llength);

        return (T[]) concat;

    }

}
